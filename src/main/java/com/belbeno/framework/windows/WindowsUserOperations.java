/*
 * Answers account questions against a CIFS user and group directory: it filters users or groups by
 * name or SID with a value test, walks group membership upward from an account or downward from a
 * group, and formats names and domains for OVAL results. Two membership walks do the work. Every
 * other membership method is an overload that takes a user, group or SID string, supplies fresh
 * output sets, or defaults recursion to true, and then delegates to one of them. Each walk uses an
 * explicit stack plus a seen set, so nested and cyclic memberships end. The admin-group check
 * reuses the upward walk.
 */
package com.belbeno.framework.windows;

import com.belbeno.framework.plugin.ICheckContext;
import com.belbeno.framework.plugin.vulnck.IValueTest;
import com.belbeno.framework.plugin.vulnck.ValueTestException;
import com.belbeno.net.cifs.CifsDomain;
import com.belbeno.net.cifs.CifsException;
import com.belbeno.net.cifs.CifsGroup;
import com.belbeno.net.cifs.CifsSecurityIdentifier;
import com.belbeno.net.cifs.CifsUser;
import com.belbeno.net.cifs.ICifsUserAndGroupDirectory;
import com.belbeno.net.cifs.ILocalSecurityAuthority;
import com.belbeno.plugin.vulnck.TestException;
import com.belbeno.winacl.SIDParseException;
import com.belbeno.winacl.WinSID;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;

/**
 * Declared abstract and holding only static methods, so it is used without instances, and no
 * method keeps state between calls.
 */
public abstract class WindowsUserOperations
{
    /**
     * Clears the caller's set and refills it with every user whose name the value test accepts.
     * The user list is fetched before the clear, so a failed listing leaves the set untouched,
     * while a ValueTestException partway through leaves it partly filled.
     */
    public static void getUserByName(ICifsUserAndGroupDirectory accountAdapter, ICheckContext checkContext, IValueTest valueTest, Set<CifsUser> users) throws IOException, ValueTestException
    {
        final Iterator<CifsUser> userIter = accountAdapter.listUsers();
        
        users.clear();
        
        while (userIter.hasNext())
        {
            final CifsUser user = userIter.next();
            final String userName = user.getName();
            
            // Each name is tested on its own, and all matches are kept, not just the first.
            if (valueTest.matches(checkContext, userName, null))
            {
                users.add(user);
            }
        }
    }
    
    /**
     * Same steps as getUserByName, but over the directory's groups and their names.
     */
    public static void getGroupByName(ICifsUserAndGroupDirectory accountAdapter, ICheckContext checkContext, IValueTest valueTest, Set<CifsGroup> groups) throws IOException, ValueTestException
    {
        final Iterator<CifsGroup> groupIter = accountAdapter.listGroups();
        
        groups.clear();
        
        while (groupIter.hasNext())
        {
            final CifsGroup group = groupIter.next();
            final String groupName = group.getName();
            
            if (valueTest.matches(checkContext, groupName, null))
            {
                groups.add(group);
            }
        }
    }

    /**
     * Matches on the SID's string form rather than the name, so the value test sees whatever
     * CifsSecurityIdentifier.toString produces for each user.
     */
    public static void getUserBySID(ICifsUserAndGroupDirectory accountAdapter, ICheckContext checkContext, IValueTest valueTest, Set<CifsUser> users) throws IOException, ValueTestException
    {
        final Iterator<CifsUser> userIter = accountAdapter.listUsers();
        
        users.clear();
        
        while (userIter.hasNext())
        {
            final CifsUser user = userIter.next();
            final CifsSecurityIdentifier userSID = user.getSID();
            
            if (valueTest.matches(checkContext, userSID.toString(), null))
            {
                users.add(user);
            }
        }
    }

    /**
     * Group counterpart of getUserBySID: each group's SID is turned into a string for the value
     * test, and the caller's set is replaced with the groups that pass.
     */
    public static void getGroupBySID(ICifsUserAndGroupDirectory accountAdapter, ICheckContext checkContext, IValueTest valueTest, Set<CifsGroup> groups) throws IOException, ValueTestException
    {
        final Iterator<CifsGroup> groupIter = accountAdapter.listGroups();
        
        groups.clear();
        
        while (groupIter.hasNext())
        {
            final CifsGroup group = groupIter.next();
            final CifsSecurityIdentifier groupSID = group.getSID();
            
            if (valueTest.matches(checkContext, groupSID.toString(), null))
            {
                groups.add(group);
            }
        }
    }

    /**
     * @param accountAdapter
     * @param userSID
     * @param groupSet
     * @param recurse
     * @throws IOException
     * @throws SIDParseException
     */
    public static void getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsSecurityIdentifier userSID, Set<CifsGroup> groupSet, boolean recurse) throws IOException, SIDParseException
    {
        // sidSet holds every group SID found so far and also serves as the visited set. sidStack
        // holds the SIDs still to be searched for, starting with the account itself.
        final Set<CifsSecurityIdentifier> sidSet = new HashSet<CifsSecurityIdentifier>();
        final Stack<CifsSecurityIdentifier> sidStack = new Stack<CifsSecurityIdentifier>();
        
        sidStack.push(userSID);
        
        while (!sidStack.empty())
        {
            // For each SID taken off the stack, the full group list is fetched again and every
            // group's member list is scanned, so cost grows with groups times SIDs visited.
            // Example: user U is in group A, and A is in group B. Popping U records A, popping A
            // records B, and popping B finds nothing, giving {A, B}. With recurse false only U is
            // searched, giving {A}.
            final CifsSecurityIdentifier currentSID = sidStack.pop();
            final Iterator<CifsGroup> groupIter = accountAdapter.listGroups();
            
            while (groupIter.hasNext())
            {
                final CifsGroup group = groupIter.next();
                
                try
                {
                    // getSID sits inside the try, so a CifsException from it goes through the same
                    // status-code switch as one from reading the members.
                    final CifsSecurityIdentifier groupSID = group.getSID();
                
                    final CifsSecurityIdentifier[] groupMemberSIDArray = group.getGroupMembers(accountAdapter);
                
                    for (CifsSecurityIdentifier memberSID : groupMemberSIDArray)
                    {
                        if (currentSID.equals(memberSID))
                        {
                            // A group already recorded is neither re-added nor re-pushed, which
                            // stops cycles such as A in B and B in A from looping forever.
                            if (!sidSet.contains(groupSID))
                            {
                                // Without recursion the group is still recorded; only its own
                                // parent groups are never searched.
                                if (recurse)
                                {
                                    sidStack.push(groupSID);
                                }
                            
                                sidSet.add(groupSID);
                            
                                // Once the current SID is found in this group, there is no need to
                                // read its remaining members.
                                break;
                            }
                        }
                    }
                }
                catch (CifsException cex)
                {
                    // these NT status codes skip the group instead of failing the lookup
                    switch (cex.getNtErrorCode())
                    {
                        case -1073741722:
                        case -1073741709:
                        case -1073741601:
                        {
                            // continue moves on to the next group in the inner loop, so only this
                            // group is skipped for the current SID.
                            continue;
                        }
                        default:
                        {
                            // Any other status code ends the whole lookup and reaches the caller.
                            throw cex;
                        }
                    }
                }
            }
        }
        
        // The caller's set is cleared only after the walk finishes, so if an exception escapes,
        // the set keeps its earlier contents.
        groupSet.clear();
        
        for (CifsSecurityIdentifier currentSID : sidSet)
        {
            // Only SIDs the directory confirms as groups are turned into CifsGroup objects with
            // getGroup; any other SID in sidSet is dropped.
            if (accountAdapter.isGroupSID(currentSID))
            {
                groupSet.add(accountAdapter.getGroup(currentSID));
            }
        }
    }
    
    /**
     * Parses the string into a CifsSecurityIdentifier before the walk, so the directory is not
     * touched until the SID is built.
     */
    public static void getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, String userSIDString, Set<CifsGroup> groupSet, boolean recurse) throws IOException, SIDParseException
    {
        final CifsSecurityIdentifier userSID = new CifsSecurityIdentifier(userSIDString);
        
        getReverseUserGroupMembership(accountAdapter, userSID, groupSet, recurse);
    }
    
    /**
     * Starts the walk from the user's own SID.
     */
    public static void getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsUser user, Set<CifsGroup> groupSet, boolean recurse) throws IOException, SIDParseException
    {
        getReverseUserGroupMembership(accountAdapter, user.getSID(), groupSet, recurse);
    }

    /**
     * The upward walk compares only SIDs against member lists, so it works unchanged from a
     * group's SID. It yields the groups that contain the group directly or, with recurse, through
     * nesting.
     */
    public static void getReverseGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup group, Set<CifsGroup> groupSet, boolean recurse) throws IOException, SIDParseException
    {
        getReverseUserGroupMembership(accountAdapter, group.getSID(), groupSet, recurse);
    }

    /**
     * This overload and the following ones that take no recurse flag always search nested
     * membership.
     */
    public static void getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsSecurityIdentifier userSID, Set<CifsGroup> groupSet) throws IOException, SIDParseException
    {
        getReverseUserGroupMembership(accountAdapter, userSID, groupSet, true);
    }

    public static void getReverseGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsSecurityIdentifier groupSID, Set<CifsGroup> groupSet) throws IOException, SIDParseException
    {
        getReverseUserGroupMembership(accountAdapter, groupSID, groupSet, true);
    }

    public static void getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, String userSIDString, Set<CifsGroup> groupSet) throws IOException, SIDParseException
    {
        final CifsSecurityIdentifier userSID = new CifsSecurityIdentifier(userSIDString);
        
        getReverseUserGroupMembership(accountAdapter, userSID, groupSet, true);
    }
    
    public static void getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsUser user, Set<CifsGroup> groupSet) throws IOException, SIDParseException
    {
        getReverseUserGroupMembership(accountAdapter, user.getSID(), groupSet, true);
    }

    public static void getReverseGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup group, Set<CifsGroup> groupSet) throws IOException, SIDParseException
    {
        getReverseUserGroupMembership(accountAdapter, group.getSID(), groupSet, true);
    }


    /**
     * The returning overloads allocate a new HashSet on each call, so every caller gets its own
     * result set.
     */
    public static Set<CifsGroup> getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsSecurityIdentifier userSID, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getReverseUserGroupMembership(accountAdapter, userSID, groupSet, recurse);
        
        return groupSet;
    }
    
    public static Set<CifsGroup> getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, String userSIDString, boolean recurse) throws IOException, SIDParseException
    {
        final CifsSecurityIdentifier userSID = new CifsSecurityIdentifier(userSIDString);
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getReverseUserGroupMembership(accountAdapter, userSID, groupSet, recurse);
        
        return groupSet;
    }
    
    public static Set<CifsGroup> getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsUser user, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getReverseUserGroupMembership(accountAdapter, user.getSID(), groupSet, recurse);
        
        return groupSet;
    }
    
    public static final Set<CifsGroup> getReverseGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup group, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getReverseUserGroupMembership(accountAdapter, group.getSID(), groupSet, recurse);
        
        return groupSet;
    }
    
    public static final Set<CifsGroup> getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsSecurityIdentifier userSID) throws IOException, SIDParseException
    {
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getReverseUserGroupMembership(accountAdapter, userSID, groupSet, true);
        
        return groupSet;
    }
    
    public static final Set<CifsGroup> getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, String userSIDString) throws IOException, SIDParseException
    {
        final CifsSecurityIdentifier userSID = new CifsSecurityIdentifier(userSIDString);
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getReverseUserGroupMembership(accountAdapter, userSID, groupSet, true);
        
        return groupSet;
    }
    
    public static final Set<CifsGroup> getReverseUserGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsUser user) throws IOException, SIDParseException
    {
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getReverseUserGroupMembership(accountAdapter, user.getSID(), groupSet, true);
        
        return groupSet;
    }
    
    public static final Set<CifsGroup> getReverseGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup group) throws IOException, SIDParseException
    {
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getReverseUserGroupMembership(accountAdapter, group.getSID(), groupSet, true);
        
        return groupSet;
    }

    /**
     * @param accountAdapter
     * @param localGroup
     * @param userSet
     * @param groupSet
     * @param recurse
     * @throws IOException
     * @throws SIDParseException
     */
    public static void getForwardGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup localGroup, Set<CifsUser> userSet, Set<CifsGroup> groupSet, boolean recurse) throws IOException, SIDParseException
    {
        // groupStack holds groups whose members are still to be read. groupSet doubles as the
        // visited set, so a nested group is expanded at most once after it is first found.
        final Stack<CifsGroup> groupStack = new Stack<CifsGroup>();
        
        // Unlike the upward walk, both output sets are cleared before any directory call, so a
        // failure leaves them empty or partly filled.
        userSet.clear();
        groupSet.clear();
        
        // put the local group into the stack
        groupStack.push(localGroup);

        while (!groupStack.empty())
        {
            // Example: G holds user u1 and group H, and H holds user u2. With recurse, popping G
            // adds u1 and H, and popping H adds u2, giving users {u1, u2} and groups {H}. Without
            // recurse, H is recorded but not expanded, giving {u1} and {H}.
            final CifsGroup currentGroup = groupStack.pop();
            
            try
            {
                final CifsSecurityIdentifier[] groupMemberSIDArray = currentGroup.getGroupMembers(accountAdapter);
                
                for (CifsSecurityIdentifier memberSID : groupMemberSIDArray)
                {
                    // Each member SID is classified by the directory; one that is neither a user
                    // SID nor a group SID is ignored.
                    if (accountAdapter.isUserSID(memberSID))
                    {
                        userSet.add(accountAdapter.getUserBySID(memberSID));
                    }
                    else if (accountAdapter.isGroupSID(memberSID))
                    {
                        final CifsGroup memberGroup = accountAdapter.getGroup(memberSID);
                        
                        // The starting group is not put in groupSet, so if a nested group contains
                        // it, it is recorded and expanded once more before the seen check stops
                        // the cycle.
                        if (!groupSet.contains(memberGroup))
                        {
                            if (recurse)
                            {
                                groupStack.push(memberGroup);
                            }
                        
                            groupSet.add(memberGroup);
                        }
                    }
                }
            }
            catch (CifsException cex)
            {
                // these NT status codes skip the group instead of failing the lookup
                switch (cex.getNtErrorCode())
                {
                    case -1073741722:
                    case -1073741709:
                    case -1073741601:
                    {
                        // break only leaves the switch. The rest of this group's members are
                        // skipped, and the walk carries on with the next stacked group.
                        break;
                    }
                    default:
                    {
                        throw cex;
                    }
                }
            }
        }
    }

    public static void getForwardGroupMembership(ICifsUserAndGroupDirectory accountAdapter, String localGroupSIDString, Set<CifsUser> userSet, Set<CifsGroup> groupSet, boolean recurse) throws IOException, SIDParseException
    {
        // Here the SID string is resolved by the directory through getGroupBySID rather than
        // parsed locally.
        final CifsGroup group = accountAdapter.getGroupBySID(localGroupSIDString);
        
        getForwardGroupMembership(accountAdapter, group, userSet, groupSet, recurse);
    }
    
    /**
     * Runs the downward walk and keeps only the users; the groups go into a set that is discarded.
     */
    public static void getForwardGroupUserMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup localGroup, Set<CifsUser> userSet, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getForwardGroupMembership(accountAdapter, localGroup, userSet, groupSet, recurse);
    }

    public static void getForwardGroupUserMembership(ICifsUserAndGroupDirectory accountAdapter, String localGroupSIDString, Set<CifsUser> userSet, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getForwardGroupMembership(accountAdapter, localGroupSIDString, userSet, groupSet, recurse);
    }

    /**
     * The overloads without a recurse flag search nested groups.
     */
    public static void getForwardGroupUserMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup localGroup, Set<CifsUser> userSet) throws IOException, SIDParseException
    {
        getForwardGroupUserMembership(accountAdapter, localGroup, userSet, true);
    }

    public static void getForwardGroupUserMembership(ICifsUserAndGroupDirectory accountAdapter, String localGroupSIDString, Set<CifsUser> userSet) throws IOException, SIDParseException
    {
        getForwardGroupUserMembership(accountAdapter, localGroupSIDString, userSet, true);
    }

    /**
     * Returns the users reachable from the group in a new set; the group set is filled as the
     * walk's visited set and then dropped.
     */
    public static Set<CifsUser> getForwardGroupUserMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup localGroup, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsUser> userSet = new HashSet<CifsUser>();
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getForwardGroupMembership(accountAdapter, localGroup, userSet, groupSet, recurse);
        
        return userSet;
    }

    public static Set<CifsUser> getForwardGroupUserMembership(ICifsUserAndGroupDirectory accountAdapter, String localGroupSIDString, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsUser> userSet = new HashSet<CifsUser>();
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getForwardGroupMembership(accountAdapter, localGroupSIDString, userSet, groupSet, recurse);
        
        return userSet;
    }
    
    public static Set<CifsUser> getForwardGroupUserMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup localGroup) throws IOException, SIDParseException
    {
        return getForwardGroupUserMembership(accountAdapter, localGroup, true);
    }
    
    public static Set<CifsUser> getForwardGroupUserMembership(ICifsUserAndGroupDirectory accountAdapter, String localGroupSIDString) throws IOException, SIDParseException
    {
        return getForwardGroupUserMembership(accountAdapter, localGroupSIDString, true);
    }
    
    /**
     * Counterpart that keeps only the nested groups and discards the users found on the way.
     */
    public static void getForwardGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup localGroup, Set<CifsGroup> groupSet, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsUser> userSet = new HashSet<CifsUser>();
        
        getForwardGroupMembership(accountAdapter, localGroup, userSet, groupSet, recurse);
    }

    public static void getForwardGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, String localGroupSIDString, Set<CifsGroup> groupSet, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsUser> userSet = new HashSet<CifsUser>();
        
        getForwardGroupMembership(accountAdapter, localGroupSIDString, userSet, groupSet, recurse);
    }

    public static void getForwardGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup localGroup, Set<CifsGroup> groupSet) throws IOException, SIDParseException
    {
        getForwardGroupGroupMembership(accountAdapter, localGroup, groupSet, true);
    }

    public static void getForwardGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, String localGroupSIDString, Set<CifsGroup> groupSet) throws IOException, SIDParseException
    {
        getForwardGroupGroupMembership(accountAdapter, localGroupSIDString, groupSet, true);
    }

    public static Set<CifsGroup> getForwardGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup localGroup, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsUser> userSet = new HashSet<CifsUser>();
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getForwardGroupMembership(accountAdapter, localGroup, userSet, groupSet, recurse);
        
        return groupSet;
    }

    public static Set<CifsGroup> getForwardGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, String localGroupSIDString, boolean recurse) throws IOException, SIDParseException
    {
        final Set<CifsUser> userSet = new HashSet<CifsUser>();
        final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
        
        getForwardGroupMembership(accountAdapter, localGroupSIDString, userSet, groupSet, recurse);
        
        return groupSet;
    }
    
    public static Set<CifsGroup> getForwardGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, CifsGroup localGroup) throws IOException, SIDParseException
    {
        return getForwardGroupGroupMembership(accountAdapter, localGroup, true);
    }
    
    public static Set<CifsGroup> getForwardGroupGroupMembership(ICifsUserAndGroupDirectory accountAdapter, String localGroupSIDString) throws IOException, SIDParseException
    {
        return getForwardGroupGroupMembership(accountAdapter, localGroupSIDString, true);
    }
    
    /**
     * Lookup the SID associated with a given account name.
     * 
     * @param accountName      The account name to be looked up.
     * @return                 The SID of the given account.
     * @throws IOException
     */
    public static CifsSecurityIdentifier lookupName(ILocalSecurityAuthority iLocalSecurityAuthority, String accountName) throws IOException
    {
        return iLocalSecurityAuthority.lookupName(accountName);
    }
    
    /**
     * Lookup the account names associated with an array of SIDs.
     * 
     * @param sidArray         The SIDs to be looked up.
     * @return                 An array containing the account names
     * @throws IOException
     */
    public static String[] lookupSids(ILocalSecurityAuthority iLocalSecurityAuthority, CifsSecurityIdentifier[] sidArray) throws IOException
    {
        return iLocalSecurityAuthority.lookupSids(sidArray);
    }
    
    
    /**
     * Prefixes the name the directory gives for the SID with NT Service and a single backslash, so
     * a name svc becomes NT Service\svc.
     */
    public static String getFormatedNameForNTServiceForOval(ICifsUserAndGroupDirectory accountAdapter, CifsSecurityIdentifier sid) throws IOException 
    {
    	return "NT Service\\" + accountAdapter.lookupSid(sid);
    }
    
    /**
     * The checks run in a fixed order. sid decides the NT AUTHORITY and builtin cases first, and
     * only otherwise is domainPrefix, not sid, used as the key into the domain map. tiName appears
     * only in the error message when no domain matches.
     */
    public static String getDomainNameForOval(CifsSecurityIdentifier sid, String tiName, CifsSecurityIdentifier domainPrefix,
    		Map<CifsSecurityIdentifier, CifsDomain> cifsSIDToCifsDomainMap) throws TestException 
    {
    	if(sid.isNTAuthority())
    	{
    		return "NT AUTHORITY";
    	}
    	else if(sid.isBuiltin())
    	{
    		// Builtin accounts get an empty domain name rather than an error.
    		return "";
    	}
    	else if(cifsSIDToCifsDomainMap.containsKey(domainPrefix))
    	{
    		CifsDomain cifsDomain = cifsSIDToCifsDomainMap.get(domainPrefix);
    		String domainName = cifsDomain.getName();
    		return domainName;
    	}
    	else
    	{
    		// A prefix with no mapped domain is reported to the caller as a TestException.
    		throw new TestException(String.format("Domain for %s was not found.", tiName));
    	}
    }
    
	/**
	 * Finds the account by case-insensitive name and reports whether any group it belongs to,
	 * directly or through nested groups, has the builtin Administrators SID. No matching user, or
	 * no such group, gives false.
	 */
	public static boolean isUserMemberOfAdminGroup(ICifsUserAndGroupDirectory accountAdapter, String username) throws IOException, SIDParseException
	{
		// A null name fails at once with a NullPointerException, before any directory call.
		Objects.requireNonNull(username, "The username must not be null.");
		
        final Iterator<CifsUser> userIter = accountAdapter.listUsers();
        
        while (userIter.hasNext())
        {
            final CifsUser user = userIter.next();
            
            // equalsIgnoreCase makes names such as admin and ADMIN the same account.
            if (username.equalsIgnoreCase(user.getName()))
            {
                final Set<CifsGroup> groupSet = new HashSet<CifsGroup>();
                
                // Recursion is on, so a user in group X that is itself in Administrators counts as
                // a member.
                getReverseUserGroupMembership(accountAdapter, user.getSID(), groupSet, true);
                
                for (CifsGroup group : groupSet)
                {
                    if (WinSID.NT_SID_BUILTIN_ADMINISTRATORS.equals(group.getSID()))
                    {
                    	return true;
                    }
                }
                
                // Only the first user whose name matches is checked; the loop stops there whether
                // or not the group was found.
                break;
            }
        }
        
        return false;
	}

}
