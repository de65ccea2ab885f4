/* Stand-in for the maker's content library (outside code): finds the content services on the caller's class path. */
package com.belbeno.content.service;

import java.util.ServiceLoader;

public final class ContentServiceRegistryFactory {

  /**
   * @return the first implementation of the service that the class path provides, or null.
   */
  public static <T> T get(Class<T> service) {
    return ServiceLoader.load(service).findFirst().orElse(null);
  }

  private ContentServiceRegistryFactory() {
  }
}
