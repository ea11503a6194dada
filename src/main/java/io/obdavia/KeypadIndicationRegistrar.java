package io.obdavia;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Supplies the indication subscriptions of a keypad (device type 12, the generic maintenance service): the plain GDIO channel, and in secure mode the encrypted EDIO channel.
 */
public class KeypadIndicationRegistrar implements SubscriptionInfoSource {
    public BleCommandListener listener;
    public final Logger logger;

    public KeypadIndicationRegistrar(BleCommandListener listener, Logger logger) {
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public int countSubscriptions(OperationData operationData) {
        if (operationData == null || !(operationData.getDeviceType() == 12)) {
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
            logger.info("registering indications for keypad gdio");
        }
        // The plain channel is always registered and reports a failure as status 13.
        result.add(new PlainMessageReader(BleUuids.GenericUuids.MAINTENANCE_SERVICE, BleUuids.GenericUuids.GDIO) {
            @Override
            public void onMessage(short commandId, byte[] data) {
                listener.onCommandData(commandId, data, 3, 0, 12);
            }

            @Override
            public void onReadFailure() {
                listener.onStatus(13);
            }
        });
        // Only the secure mode adds the encrypted channel, keyed with the keypad's shared key (the data's payload).
        if ("secure".equals(operationData.getMode())) {
            if (logger.isInfoEnabled()) {
                logger.info("registering indications for keypad edio");
            }
            // keypad requests are sealed with auth id -1 (BaseState.getDefault), and the keypad answers under it
            BaseState command = (BaseState) operationData;
            result.add(new EncryptedMessageReader(BleUuids.GenericUuids.MAINTENANCE_SERVICE, BleUuids.GenericUuids.EDIO, command.getPayload(), command.getDefault()) {
                @Override
                public void onMessage(short commandId, byte[] data, int authId) {
                    listener.onCommandData(commandId, data, 2, authId, 12);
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
