package io.obdavia;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Supplies the indication subscriptions of an opener (device type 2) in default and secure mode: the plain GDIO channel, and in secure mode the user-specific USDIO channel. Opener pairing is left to SetupIndicationRegistrar.
 */
public class OpenerIndicationRegistrar implements SubscriptionInfoSource {
    public BleCommandListener listener;
    public final Logger logger;

    public OpenerIndicationRegistrar(BleCommandListener listener, Logger logger) {
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public int countSubscriptions(OperationData operationData) {
        if (operationData == null || !(operationData.getDeviceType() == 2)) {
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
            logger.info("registering indications for opener gdio");
        }
        // The plain channel is always registered and reports a failure as status 13.
        result.add(new PlainMessageReader(BleUuids.OpenerUuids.OPENER_SERVICE, BleUuids.OpenerUuids.OPENER_GDIO) {
            @Override
            public void onMessage(short commandId, byte[] data) {
                listener.onCommandData(commandId, data, 3, 0, 2);
            }

            @Override
            public void onReadFailure() {
                listener.onStatus(13);
            }
        });
        // Only the secure mode adds the encrypted channel, keyed with the secure command's payload.
        if ("secure".equals(operationData.getMode())) {
            if (logger.isInfoEnabled()) {
                logger.info("registering indications for opener usdio");
            }
            SecureCommand command = (SecureCommand) operationData;
            result.add(new EncryptedMessageReader(BleUuids.OpenerUuids.OPENER_SERVICE, BleUuids.OpenerUuids.OPENER_USDIO, command.getPayload(), command.getVersion()) {
                @Override
                public void onMessage(short commandId, byte[] data, int authId) {
                    listener.onCommandData(commandId, data, 2, authId, 2);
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
