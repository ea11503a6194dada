/*
 * Builds the list of BLE indication subscriptions for a fob and routes every decoded message or
 * failure to the shared BleCommandListener. A plain reader on the maintenance service's GDIO
 * characteristic is always registered. An encrypted reader on the EDIO characteristic is added
 * only in "secure" mode, keyed by the session payload. countSubscriptions answers separately from
 * the mode and device type, without building readers.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class IndicationRegistrar implements SubscriptionInfoSource {
   /**
    * Read at each callback through getSender rather than captured, so reassigning it redirects
    * later messages from readers already handed out.
    */
   public BleCommandListener sender;
   public final Logger logger;

   public IndicationRegistrar(BleCommandListener sender, Logger logger) {
      this.sender = sender;
      this.logger = logger;
   }

   @Override
   public List<CharacteristicIndication> getSubscriptions(OperationData operationData) {
      List<CharacteristicIndication> subscriptions = new ArrayList<>(2);
      if (this.logger.isInfoEnabled()) {
         this.logger.info("registering indications for fob gdio");
      }

      PlainMessageReader fobGdio = new PlainMessageReader(BleUuids.FobUuids.MAINTENANCE_SERVICE, BleUuids.FobUuids.FOB_GDIO) {
         @Override
         public void onMessage(short status, byte[] bytes) {
            // The plain path passes 14 and command 0. The encrypted path below passes 15 and the
            // decoded command, and both pass 11, the same device type countSubscriptions checks.
            IndicationRegistrar.getSender(IndicationRegistrar.this).onCommandData(status, bytes, 14, 0, 11);
         }

         @Override
         public void onReadFailure() {
            IndicationRegistrar.getSender(IndicationRegistrar.this).onStatus(13);
         }
      };
      subscriptions.add(fobGdio);
      if ("secure".equals(operationData.getMode())) {
         if (this.logger.isInfoEnabled()) {
            this.logger.info("registering indications for fob edio");
         }

         UUID serviceUuid = BleUuids.FobUuids.MAINTENANCE_SERVICE;
         UUID characteristicUuid = BleUuids.FobUuids.FOB_EDIO;
         // In "secure" mode operationData must be a FobSecureOperationData, or this cast throws
         // ClassCastException.
         FobSecureOperationData secureData = (FobSecureOperationData)operationData;
         byte[] sessionId = secureData.getPayload();
         // The payload of the secure operation data serves as the session ID for decrypting EDIO
         // indications.
         EncryptedMessageReader fobEdio = new EncryptedMessageReader(serviceUuid, characteristicUuid, sessionId, -1) {
            @Override
            public void onMessage(short status, byte[] bytes, int command) {
               IndicationRegistrar.getSender(IndicationRegistrar.this).onCommandData(status, bytes, 15, command, 11);
            }

            @Override
            public void onAuthMismatch() {
               IndicationRegistrar.getSender(IndicationRegistrar.this).onStatus(15);
            }

            @Override
            public void onDecryptFailed() {
               IndicationRegistrar.getSender(IndicationRegistrar.this).onStatus(14);
            }
         };
         subscriptions.add(fobEdio);
      }

      return subscriptions;
   }

   @Override
   public int countSubscriptions(OperationData operationData) {
      // Returns 2 only for non-null data with device type 11 in "pairing", "default" or "secure"
      // mode, and 0 otherwise, including for a null argument.
      return operationData != null && operationData.getDeviceType() == 11 && ("pairing".equals(operationData.getMode()) || "default".equals(operationData.getMode()) || "secure".equals(operationData.getMode())) ? 2 : 0;
   }

   public static BleCommandListener getSender(IndicationRegistrar registrar) {
      return registrar.sender;
   }
}
