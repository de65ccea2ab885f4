/* Stand-in for the Jess rule engine (not served by any registry here): the engine itself, a type in signatures only. */
package jess;

public class Rete {
}
