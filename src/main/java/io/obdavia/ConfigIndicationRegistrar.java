package io.obdavia;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Supplies the pairing indication of device type 5, which pairs over the shared pairing service
 * (BleUuids.PairingUuids) rather than a pairing service of its own family. Its replies are read
 * with the smart lock commands.
 */
public class ConfigIndicationRegistrar implements SubscriptionInfoSource {
    public BleCommandListener listener;
    public final Logger logger;

    public ConfigIndicationRegistrar(BleCommandListener listener, Logger logger) {
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public int countSubscriptions(OperationData operationData) {
        return operationData != null && operationData.getDeviceType() == 5 && "pairing".equals(operationData.getMode()) ? 2 : 0;
    }

    @Override
    public List<CharacteristicIndication> getSubscriptions(OperationData operationData) {
        if (logger.isInfoEnabled()) {
            logger.info("registering indications for shared pairing gdio");
        }
        return Collections.singletonList(new PlainMessageReader(BleUuids.PairingUuids.PAIRING_SERVICE, BleUuids.PairingUuids.PAIRING_GDIO) {
            @Override
            public void onMessage(short commandId, byte[] data) {
                listener.onCommandData(commandId, data, 1, 0, 5);
            }

            @Override
            public void onReadFailure() {
                listener.onStatus(13);
            }
        });
    }
}
