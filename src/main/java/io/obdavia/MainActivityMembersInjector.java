/*
 * Sets the communication endpoint on a MainActivity by writing its field directly, with no null
 * check, so the activity receives whatever instance the caller passes.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.main.MainActivity;

public final class MainActivityMembersInjector {

  public static void injectEndpoint(MainActivity instance,
      CommunicationServiceEndpoint endpoint) {
    instance.communicationServiceEndpoint = endpoint;
  }
}
