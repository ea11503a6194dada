/*
 * Turns an operation's mode string into Bluetooth characteristic subscriptions on the device info
 * service, whose callbacks forward notification data and status changes to the shared
 * BleCommandListener. The mode picks which characteristic is watched: firmware revision, serial
 * number or model number. countSubscriptions answers on its own, from the device type and mode,
 * without building any listener.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DeviceInfoIndicationHandler implements SubscriptionInfoSource {
  public final Logger logger;
  public BleCommandListener handler;

  public DeviceInfoIndicationHandler(BleCommandListener handler, Logger logger) {
    this.handler = handler;
    this.logger = logger;
  }

  @Override
  public List<CharacteristicIndication> getSubscriptions(OperationData operationData) {
    // At most one listener is added per call. A mode that matches none of the three branches
    // returns this list empty rather than null.
    List<CharacteristicIndication> subscriptions = new ArrayList<>(2);

    if (operationData.getMode().equals("deviceInfoFirmware")) {
      if (logger.isInfoEnabled()) {
        logger.info("registering indications for device info firmware");
      }

      // The three branches pass the same fixed arguments to the handler and differ only in the
      // characteristic UUID they watch.
      subscriptions.add(new CharacteristicListener(BleConstants.DeviceInfoUuids.deviceInfoServiceUuid, BleConstants.DeviceInfoUuids.firmwareRevisionUuid) {
        @Override
        public void onNotification(short serviceUuid, byte[] values) {
          handler.onCommandData(serviceUuid, values, 13, 0, 14);
        }

        @Override
        public void onStatusChanged() {
          handler.onStatus(13);
        }
      });
    } else if (operationData.getMode().equals("deviceInfoId")) {
      if (logger.isInfoEnabled()) {
        logger.info("registering indications for device info id");
      }

      subscriptions.add(new CharacteristicListener(BleConstants.DeviceInfoUuids.deviceInfoServiceUuid, BleConstants.DeviceInfoUuids.serialNumberUuid) {
        @Override
        public void onNotification(short serviceUuid, byte[] values) {
          handler.onCommandData(serviceUuid, values, 13, 0, 14);
        }

        @Override
        public void onStatusChanged() {
          handler.onStatus(13);
        }
      });
    } else if (operationData.getMode().equals("deviceInfoDeviceType")) {
      if (logger.isInfoEnabled()) {
        logger.info("registering indications for device type");
      }

      subscriptions.add(new CharacteristicListener(BleConstants.DeviceInfoUuids.deviceInfoServiceUuid, BleConstants.DeviceInfoUuids.modelNumberUuid) {
        @Override
        public void onNotification(short serviceUuid, byte[] values) {
          handler.onCommandData(serviceUuid, values, 13, 0, 14);
        }

        @Override
        public void onStatusChanged() {
          handler.onStatus(13);
        }
      });
    }

    return subscriptions;
  }

  @Override
  public int countSubscriptions(OperationData operationData) {
    // A null operation, a device type other than 14, or any other mode gives 0. The mode is
    // compared as "literal".equals(mode), so a null mode returns 0 here instead of throwing.
    if (operationData != null && operationData.getDeviceType() == 14) {
      if ("deviceInfoFirmware".equals(operationData.getMode())
          || "deviceInfoId".equals(operationData.getMode())
          || "deviceInfoDeviceType".equals(operationData.getMode())) {
        return 2;
      }
    }

    return 0;
  }
}
