/*
 * Tells the BLE layer which characteristic indications to subscribe to for a keyturner operation,
 * and routes what arrives to a BleCommandListener. countSubscriptions returns 2 for device types
 * 0, 4 and 5 in "default" or "secure" mode, and 0 otherwise. getSubscriptions always adds a plain
 * reader for the GDIO characteristic. In secure mode it also adds an encrypted reader for USDIO,
 * built from the command's payload and version. The readers pass data on through onCommandData and
 * failures as status codes.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class KeyturnerIndicationRegistry implements SubscriptionInfoSource {
  /**
   * Not final. The readers fetch the listener through getKeyturner each time a message arrives, so
   * assigning a new one redirects later messages.
   */
  public BleCommandListener keyturner;
  public final Logger logger;

  public KeyturnerIndicationRegistry(BleCommandListener keyturner, Logger logger) {
    this.keyturner = keyturner;
    this.logger = logger;
  }

  public static BleCommandListener getKeyturner(KeyturnerIndicationRegistry registry) {
    return registry.keyturner;
  }

  @Override
  public int countSubscriptions(OperationData operationData) {
    // A null operation has no subscriptions.
    if (operationData == null) {
      return 0;
    }
    int type = operationData.getDeviceType();
    if (type != 0 && type != 4 && type != 5) {
      return 0;
    }
    // The constant comes first in the equals call, so a null mode gives 0 instead of throwing.
    if ("default".equals(operationData.getMode()) || "secure".equals(operationData.getMode())) {
      return 2;
    }
    return 0;
  }

  @Override
  public List<CharacteristicIndication> getSubscriptions(OperationData operationData) {
    // Sized for the two readers that secure mode adds.
    List<CharacteristicIndication> result = new ArrayList<>(2);
    if (logger.isInfoEnabled()) {
      logger.info("registering indications for keyturner gdio");
    }
    final UUID lockControlService = BleUuids.KeyturnerUuids.KEYTURNER_SERVICE;
    final UUID keyturnerDataCharacteristic = BleUuids.KeyturnerUuids.KEYTURNER_GDIO;
    result.add(
      new PlainMessageReader(lockControlService, keyturnerDataCharacteristic) {
        @Override
        public void onMessage(short commandId, byte[] data) {
          // Plain data goes on with the fixed values 3, 0 and 0; the encrypted reader passes 2 and
          // the decrypted length instead.
          KeyturnerIndicationRegistry.getKeyturner(KeyturnerIndicationRegistry.this).onCommandData(commandId, data, 3, 0, 0);
        }

        @Override
        public void onReadFailure() {
          // The reader failures map to listener statuses: read failure 13, decrypt failure 14,
          // auth mismatch 15.
          KeyturnerIndicationRegistry.getKeyturner(KeyturnerIndicationRegistry.this).onStatus(13);
        }
      }
    );
    if ("secure".equals(operationData.getMode())) {
      if (logger.isInfoEnabled()) {
        logger.info("registering indications for keyturner usdio");
      }
      // Secure mode requires the operation data to be a SecureCommand; any other type makes this
      // cast throw ClassCastException.
      SecureCommand command = (SecureCommand) operationData;
      result.add(
        new EncryptedMessageReader(lockControlService, BleUuids.KeyturnerUuids.KEYTURNER_USDIO, command.getPayload(), command.getVersion()) {
          @Override
          public void onMessage(short commandId, byte[] data, int messageLength) {
            KeyturnerIndicationRegistry.getKeyturner(KeyturnerIndicationRegistry.this).onCommandData(commandId, data, 2, messageLength, 0);
          }

          @Override
          public void onAuthMismatch() {
            KeyturnerIndicationRegistry.getKeyturner(KeyturnerIndicationRegistry.this).onStatus(15);
          }

          @Override
          public void onDecryptFailed() {
            KeyturnerIndicationRegistry.getKeyturner(KeyturnerIndicationRegistry.this).onStatus(14);
          }
        }
      );
    }
    return result;
  }
}
