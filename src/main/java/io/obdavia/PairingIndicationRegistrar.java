/*
 * Supplies the indication subscription used while pairing, routing messages and read failures from
 * the pairing characteristic into the BleCommandListener held in gdio.
 */
package io.obdavia;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PairingIndicationRegistrar implements SubscriptionInfoSource {
    public BleCommandListener gdio;
    public final Logger logger;

    public PairingIndicationRegistrar(BleCommandListener gdio, Logger logger) {
        this.gdio = gdio;
        this.logger = logger;
    }

    @Override
    public List<CharacteristicIndication> getSubscriptions(OperationData operationData) {
        if (this.logger.isInfoEnabled()) {
            this.logger.info("registering indications for pairing gdio");
        }
        return Collections.singletonList(new PlainMessageReader(BleUuids.KeyturnerUuids.PAIRING_SERVICE, BleUuids.KeyturnerUuids.PAIRING_GDIO) {
            @Override
            public void onMessage(short commandId, byte[] data) {
                // Every message is forwarded with the same trailing arguments 1, 0 and 0.
                gdio.onCommandData(commandId, data, 1, 0, 0);
            }

            @Override
            public void onReadFailure() {
                gdio.onStatus(13);
            }
        });
    }

    @Override
    public int countSubscriptions(OperationData operationData) {
        // Yields 2 only when data is present, the device type is 0 or 4 and the mode is exactly
        // "pairing"; type 4 in mode "pairing" gives 2, while type 1, another mode or null data
        // gives 0.
        return (operationData == null || !((operationData.getDeviceType() == 0 || operationData.getDeviceType() == 4) && "pairing".equals(operationData.getMode()))) ? 0 : 2;
    }
}
