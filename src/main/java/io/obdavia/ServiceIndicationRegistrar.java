package io.obdavia;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Supplies the indication subscriptions of a box reached on its corporate service (device type 13): the plain GDIO channel, and in secure mode the encrypted EDIO channel. Replies are read with the box commands.
 */
public class ServiceIndicationRegistrar implements SubscriptionInfoSource {
    public BleCommandListener listener;
    public final Logger logger;

    public ServiceIndicationRegistrar(BleCommandListener listener, Logger logger) {
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public int countSubscriptions(OperationData operationData) {
        if (operationData == null || !(operationData.getDeviceType() == 13)) {
            return 0;
        }
        if ("default".equals(operationData.getMode()) || "secure".equals(operationData.getMode())) {
            return 2;
        }
        return 0;
    }

    @Override
    public List<CharacteristicIndication> getSubscriptions(OperationData operationData) {
        List<CharacteristicIndication> result = new ArrayList<>(2);
        if (logger.isInfoEnabled()) {
            logger.info("registering indications for box corporate gdio");
        }
        // The plain channel is always registered and reports a failure as status 13.
        result.add(new PlainMessageReader(BleUuids.BoxUuids.CORPORATE_SERVICE, BleUuids.BoxUuids.CORPORATE_GDIO) {
            @Override
            public void onMessage(short commandId, byte[] data) {
                listener.onCommandData(commandId, data, 3, 0, 1);
            }

            @Override
            public void onReadFailure() {
                listener.onStatus(13);
            }
        });
        // Only the secure mode adds the encrypted channel, keyed with the secure command's payload.
        if ("secure".equals(operationData.getMode())) {
            if (logger.isInfoEnabled()) {
                logger.info("registering indications for box corporate edio");
            }
            SecureCommand command = (SecureCommand) operationData;
            result.add(new EncryptedMessageReader(BleUuids.BoxUuids.CORPORATE_SERVICE, BleUuids.BoxUuids.CORPORATE_EDIO, command.getPayload(), command.getVersion()) {
                @Override
                public void onMessage(short commandId, byte[] data, int authId) {
                    listener.onCommandData(commandId, data, 2, authId, 1);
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
