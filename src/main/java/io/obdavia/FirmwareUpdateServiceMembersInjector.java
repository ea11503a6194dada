/*
 * Sets FirmwareUpdateService fields directly: injectUpdater stores the DeviceService as
 * generalDeviceService and injectHandler stores the FirmwareUpdateRepository as repository.
 */
package io.obdavia;

import io.obdavia.firmware.FirmwareUpdateService;

public final class FirmwareUpdateServiceMembersInjector implements Hf2<FirmwareUpdateService> {

  public static void injectUpdater(FirmwareUpdateService instance, DeviceService updater) {
    instance.generalDeviceService = updater;
  }

  public static void injectHandler(FirmwareUpdateService instance,
      FirmwareUpdateRepository handler) {
    instance.repository = handler;
  }
}
