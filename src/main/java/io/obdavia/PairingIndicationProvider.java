/*
 * Provides BLE indication subscriptions for opener pairing and forwards what arrives to a
 * BleCommandListener. countSubscriptions reports 2 only for device type 2 in the pairing mode, and
 * 0 for anything else, including null data.
 */
package io.obdavia;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PairingIndicationProvider implements SubscriptionInfoSource {
   public BleCommandListener connection;
   public final Logger logger;

   public PairingIndicationProvider(BleCommandListener connection, Logger logger) {
      this.connection = connection;
      this.logger = logger;
   }

   public static BleCommandListener getConnection(PairingIndicationProvider provider) {
      return provider.connection;
   }

   @Override
   public int countSubscriptions(OperationData operationData) {
      return operationData != null && operationData.getDeviceType() == 2 && "pairing".equals(operationData.getMode()) ? 2 : 0;
   }

   @Override
   public List<CharacteristicIndication> getSubscriptions(OperationData operationData) {
      if (logger.isInfoEnabled()) {
         logger.info("registering indications for opener pairing gdio");
      }

      // Returns one reader on the pairing service and characteristic; received messages and read
      // failures go to the shared connection with fixed arguments.
      return Collections.singletonList(new PlainMessageReader(BleUuids.OpenerUuids.gdioServiceUuid, BleUuids.OpenerUuids.gdioCharacteristicUuid) {
         @Override
         public void onMessage(short commandId, byte[] data) {
            PairingIndicationProvider.this.connection.onCommandData(commandId, data, 21, 0, 2);
         }

         @Override
         public void onReadFailure() {
            PairingIndicationProvider.this.connection.onStatus(13);
         }
      });
   }
}
