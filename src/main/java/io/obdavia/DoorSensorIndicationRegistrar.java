package io.obdavia;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Supplies the indication subscriptions of a door sensor (device type 15) on its maintenance service: the plain GDIO channel, and in secure mode the encrypted EDIO channel.
 */
public class DoorSensorIndicationRegistrar implements SubscriptionInfoSource {
    public BleCommandListener listener;
    public final Logger logger;

    public DoorSensorIndicationRegistrar(BleCommandListener listener, Logger logger) {
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public int countSubscriptions(OperationData operationData) {
        if (operationData == null || !(operationData.getDeviceType() == 15)) {
            return 0;
        }
        if ("pairing".equals(operationData.getMode()) || "default".equals(operationData.getMode()) || "secure".equals(operationData.getMode())) {
            return 2;
        }
        return 0;
    }

    @Override
    public List<CharacteristicIndication> getSubscriptions(OperationData operationData) {
        List<CharacteristicIndication> result = new ArrayList<>(2);
        if (logger.isInfoEnabled()) {
            logger.info("registering indications for door sensor gdio");
        }
        // The plain channel is always registered and reports a failure as status 13.
        result.add(new PlainMessageReader(BleUuids.DoorSensorUuids.MAINTENANCE_SERVICE, BleUuids.DoorSensorUuids.DOOR_SENSOR_GDIO) {
            @Override
            public void onMessage(short commandId, byte[] data) {
                listener.onCommandData(commandId, data, 3, 0, 15);
            }

            @Override
            public void onReadFailure() {
                listener.onStatus(13);
            }
        });
        // Only the secure mode adds the encrypted channel, keyed with the secure command's payload.
        if ("secure".equals(operationData.getMode())) {
            if (logger.isInfoEnabled()) {
                logger.info("registering indications for door sensor edio");
            }
            // the key the sensor shares with the app and the auth id the app's requests are sealed with (SecureEncryptor)
            byte[] key;
            int authId;
            if (operationData instanceof SecureCommand2) {
                key = ((SecureCommand2) operationData).getPayload();
                authId = ((SecureCommand2) operationData).getAuthorizationId();
            } else {
                key = ((SecureCommand) operationData).getPayload();
                authId = ((SecureCommand) operationData).getVersion();
            }
            result.add(new EncryptedMessageReader(BleUuids.DoorSensorUuids.MAINTENANCE_SERVICE, BleUuids.DoorSensorUuids.DOOR_SENSOR_EDIO, key, authId) {
                @Override
                public void onMessage(short commandId, byte[] data, int authId) {
                    listener.onCommandData(commandId, data, 2, authId, 15);
                }

                @Override
                public void onAuthMismatch() {
                    listener.onStatus(15);
                }

                @Override
                public void onDecryptFailed() {
                    listener.onStatus(14);
                }
            });
        }
        return result;
    }
}
