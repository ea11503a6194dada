/*
 * Chooses the BLE characteristic indications to subscribe to for a device-type-10 command, and
 * forwards what they deliver to the bridge listener. countSubscriptions returns 2 for the pairing,
 * default and secure modes and 0 otherwise. getSubscriptions always adds a plain reader on the
 * first key characteristic, and adds an encrypted reader on the second only in secure mode. The
 * readers report message data through onCommandData and failures through onStatus codes.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BridgeIndicationRegistrar implements SubscriptionInfoSource {
    public BleCommandListener bridge;
    public final Logger logger;

    public BridgeIndicationRegistrar(BleCommandListener bridge, Logger logger) {
        this.bridge = bridge;
        this.logger = logger;
    }

    /**
     * Static accessor the anonymous readers use to reach the current bridge listener.
     */
    public static BleCommandListener getBridge(BridgeIndicationRegistrar registrar) {
        return registrar.bridge;
    }

    @Override
    public int countSubscriptions(OperationData command) {
        if (command == null || command.getDeviceType() != 10) {
            return 0;
        }
        if ("pairing".equals(command.getMode()) || "default".equals(command.getMode()) || "secure".equals(command.getMode())) {
            return 2;
        }
        return 0;
    }

    @Override
    public List<CharacteristicIndication> getSubscriptions(final OperationData command) {
        // Unlike countSubscriptions, this method reads command without a null check, so command
        // must be non-null.
        List<CharacteristicIndication> result = new ArrayList<>(2);
        if (this.logger.isInfoEnabled()) {
            this.logger.info("registering indications for bridge gdio");
        }
        result.add(new PlainMessageReader(BleConstants.KeyUuids.keyServiceUuid, BleConstants.KeyUuids.keyCharacteristicUuid1) {
            @Override
            public void onMessage(short useCase, byte[] commandIdentifier) {
                // Plain messages carry no nonce, so 0 is passed where the encrypted reader passes
                // nonceK; the two forwards also differ in the third argument, 6 here and 5 there.
                BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onCommandData(useCase, commandIdentifier, 6, 0, 10);
            }

            @Override
            public void onReadFailure() {
                // Status 13 marks a plain-read failure, separate from 14 and 15 used by the
                // encrypted reader.
                BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onStatus(13);
            }
        });
        if ("secure".equals(command.getMode())) {
            if (this.logger.isInfoEnabled()) {
                this.logger.info("registering indications for bridge edio");
            }
            // Secure mode requires the command to be a ChallengeCommand2, whose payload seeds the
            // encrypted reader; any other type throws ClassCastException.
            result.add(new EncryptedMessageReader(BleConstants.KeyUuids.keyServiceUuid, BleConstants.KeyUuids.keyCharacteristicUuid2, ((ChallengeCommand2) command).getPayload(), -1) {
                @Override
                public void onMessage(short useCase, byte[] commandIdentifier, int nonceK) {
                    BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onCommandData(useCase, commandIdentifier, 5, nonceK, 10);
                }

                @Override
                public void onAuthMismatch() {
                    BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onStatus(15);
                }

                @Override
                public void onDecryptFailed() {
                    BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onStatus(14);
                }
            });
        }
        return result;
    }
}
