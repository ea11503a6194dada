package io.obdavia;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Supplies the indication subscriptions of device type 16 (a keypad 2, on the GDIO maintenance service): the plain GDIO channel, and in secure mode the encrypted EDIO channel, whose auth id is not checked.
 */
public class FirmwareIndicationRegistrar implements SubscriptionInfoSource {
    public BleCommandListener listener;
    public final Logger logger;

    public FirmwareIndicationRegistrar(BleCommandListener listener, Logger logger) {
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public int countSubscriptions(OperationData operationData) {
        if (operationData == null || !(operationData.getDeviceType() == 16)) {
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
            logger.info("registering indications for keypad 2 gdio");
        }
        // The plain channel is always registered and reports a failure as status 13.
        result.add(new PlainMessageReader(BleUuids.GdioUuids.MAINTENANCE_SERVICE, BleUuids.GdioUuids.GDIO) {
            @Override
            public void onMessage(short commandId, byte[] data) {
                listener.onCommandData(commandId, data, 3, 0, 16);
            }

            @Override
            public void onReadFailure() {
                listener.onStatus(13);
            }
        });
        // Only the secure mode adds the encrypted channel, keyed with the keypad's shared key (the data's payload).
        if ("secure".equals(operationData.getMode())) {
            if (logger.isInfoEnabled()) {
                logger.info("registering indications for keypad 2 edio");
            }
            BaseState command = (BaseState) operationData;
            result.add(new EncryptedMessageReader(BleUuids.GdioUuids.MAINTENANCE_SERVICE, BleUuids.GdioUuids.EDIO, command.getPayload(), -1) {
                @Override
                public void onMessage(short commandId, byte[] data, int authId) {
                    listener.onCommandData(commandId, data, 2, authId, 16);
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
