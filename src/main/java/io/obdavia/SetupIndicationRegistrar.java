/*
 * Tells the BLE layer which characteristics to subscribe to while an opener or smart door is
 * pairing, and passes what they deliver to the shared listener. countSubscriptions reports 2 only
 * for device types 2 and 3 in pairing mode, and 0 otherwise. getSubscriptions hands type 2 to
 * PairingIndicationProvider and builds a GDIO reader for all other types.
 */
package io.obdavia;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Supplies the pairing indications of openers (device type 2) and smart doors (device type 3): the
 * GDIO characteristic of the device's pairing service. The opener's is the one
 * PairingIndicationProvider builds.
 */
public class SetupIndicationRegistrar implements SubscriptionInfoSource {
    public BleCommandListener listener;
    public final Logger logger;

    public SetupIndicationRegistrar(BleCommandListener listener, Logger logger) {
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public int countSubscriptions(OperationData operationData) {
        // A null operationData gives 0, and writing "pairing".equals(...) makes a null mode give 0
        // as well.
        return operationData != null && (operationData.getDeviceType() == 2 || operationData.getDeviceType() == 3)
                && "pairing".equals(operationData.getMode()) ? 2 : 0;
    }

    @Override
    public List<CharacteristicIndication> getSubscriptions(OperationData operationData) {
        // operationData must not be null here; neither the mode nor type 3 is checked again, so
        // every type except 2 gets the smart door reader.
        if (operationData.getDeviceType() == 2) {
            return new PairingIndicationProvider(listener, logger).getSubscriptions(operationData);
        }
        if (logger.isInfoEnabled()) {
            logger.info("registering indications for smart door pairing gdio");
        }
        return Collections.singletonList(new PlainMessageReader(BleUuids.DoorUuids.PAIRING_SERVICE, BleUuids.DoorUuids.PAIRING_GDIO) {
            @Override
            public void onMessage(short commandId, byte[] data) {
                listener.onCommandData(commandId, data, 1, 0, 3);
            }

            @Override
            public void onReadFailure() {
                // A failed read is reported to the listener as status 13 instead of being thrown.
                listener.onStatus(13);
            }
        });
    }
}
