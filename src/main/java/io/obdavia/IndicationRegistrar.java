package io.obdavia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Builds the fob indication subscriptions, with the secure mode adding an encrypted channel on top
 * of the plain one.
 */
public class IndicationRegistrar implements SubscriptionInfoSource {
   public IndicationSender sender;
   public final Logger logger;

   public IndicationRegistrar(IndicationSender sender, Logger logger) {
      this.sender = sender;
      this.logger = logger;
   }

   @Override
   public List<Subscription> getSubscriptions(OperationData operationData) {
      List<Subscription> subscriptions = new ArrayList<>(2);
      if (this.logger.isInfoEnabled()) {
         this.logger.info("registering indications for fob gdio");
      }

      FobGdioIndication fobGdio = new FobGdioIndication(BleConstants.FirmwareUuids.service, BleConstants.FirmwareUuids.gdioCharacteristic) {
         @Override
         public void onIndication(short status, byte[] bytes) {
            IndicationRegistrar.getSender(IndicationRegistrar.this).onIndicationReceived(status, bytes, 14, 0, 11);
         }

         @Override
         public void onSubscribed() {
            IndicationRegistrar.getSender(IndicationRegistrar.this).notifyState(13);
         }
      };
      subscriptions.add(fobGdio);
      // Only secure mode adds the edio indication, and then operationData must be a
      // FobSecureOperationData or the cast fails.
      if ("secure".equals(operationData.getMode())) {
         if (this.logger.isInfoEnabled()) {
            this.logger.info("registering indications for fob edio");
         }

         UUID serviceUuid = BleConstants.FirmwareUuids.service;
         UUID characteristicUuid = BleConstants.FirmwareUuids.edioCharacteristic;
         FobSecureOperationData secureData = (FobSecureOperationData)operationData;
         byte[] sessionId = secureData.getSessionId();
         // The edio indication is built with the session id taken from the secure operation data.
         FobEdioIndication fobEdio = new FobEdioIndication(serviceUuid, characteristicUuid, sessionId, -1) {
            @Override
            public void onIndication(short status, byte[] bytes, int command) {
               IndicationRegistrar.getSender(IndicationRegistrar.this).onIndicationReceived(status, bytes, 15, command, 11);
            }

            @Override
            public void onReady() {
               IndicationRegistrar.getSender(IndicationRegistrar.this).notifyState(15);
            }

            @Override
            public void onSubscribed() {
               IndicationRegistrar.getSender(IndicationRegistrar.this).notifyState(14);
            }
         };
         subscriptions.add(fobEdio);
      }

      return subscriptions;
   }

   @Override
   public int countSubscriptions(OperationData operationData) {
      return operationData != null && operationData.getDeviceType() == 11 && ("pairing".equals(operationData.getMode()) || "default".equals(operationData.getMode()) || "secure".equals(operationData.getMode())) ? 2 : 0;
   }

   /**
    * Static accessor used by the anonymous indication classes to reach the sender.
    */
   public static IndicationSender getSender(IndicationRegistrar registrar) {
      return registrar.sender;
   }
}
