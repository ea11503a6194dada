/*
 * Static setters that each write one dependency into a field of the given GarminService. No checks
 * are made, and a repeat call overwrites the earlier value.
 */
package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.wearable.service.GarminService;

public final class GarminServiceInjector {

  public static void injectKeyturnerService(
    GarminService garminService, KeyturnerService keyturnerService
  ) {
    garminService.keyturnerService = keyturnerService;
  }

  public static void injectBoxService(
    GarminService garminService, BoxService boxService
  ) {
    garminService.boxService = boxService;
  }

  public static void injectDoorService(
    GarminService garminService, DoorService doorService
  ) {
    garminService.doorService = doorService;
  }

  public static void injectNukiDeviceApi(
    GarminService garminService, NukiDeviceApi nukiDeviceApi
  ) {
    // The device API argument is stored in the field named openerService.
    garminService.openerService = nukiDeviceApi;
  }

  public static void injectCommunicationServiceEndpoint(
    GarminService garminService, CommunicationServiceEndpoint communicationServiceEndpoint
  ) {
    garminService.serviceEndpoint = communicationServiceEndpoint;
  }
}
