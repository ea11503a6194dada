package io.obdavia;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Supplies BLE indication subscriptions for commands whose device type is 10.
 */
public class BridgeIndicationRegistrar implements SubscriptionInfoSource {
    public BridgeIndicationListener bridge;
    public final Logger logger;

    public BridgeIndicationRegistrar(BridgeIndicationListener bridge, Logger logger) {
        this.bridge = bridge;
        this.logger = logger;
    }

    public static BridgeIndicationListener getBridge(BridgeIndicationRegistrar registrar) {
        return registrar.bridge;
    }

    @Override
    public int countSubscriptions(BleCommand command) {
        // A null command or any other device type gets no subscriptions.
        if (command == null || command.getDeviceType() != 10) {
            return 0;
        }
        // Returns 2 for every listed mode, although getSubscriptions adds the second one only in
        // secure mode.
        if ("pairing".equals(command.getMode()) || "default".equals(command.getMode()) || "secure".equals(command.getMode())) {
            return 2;
        }
        return 0;
    }

    @Override
    public List<IndicationSubscription> getSubscriptions(final BleCommand command) {
        List<IndicationSubscription> result = new ArrayList<>(2);
        if (this.logger.isInfoEnabled()) {
            this.logger.info("registering indications for bridge gdio");
        }
        // The plain channel is always registered and reports a failure as error 13.
        result.add(new PlainDataIndication(((BleConstants.KeyUuids) null).serviceUuid, ((BleConstants.KeyUuids) null).gdioUuid) {
            @Override
            public void onData(short useCase, byte[] commandIdentifier) {
                BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onIndication(useCase, commandIdentifier, 6, 0, 10);
            }

            @Override
            public void onFailure() {
                BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onIndicationError(13);
            }
        });
        // The encrypted channel needs the shared key, so the command is cast to ChallengeCommand2
        // and any other type throws.
        if ("secure".equals(command.getMode())) {
            if (this.logger.isInfoEnabled()) {
                this.logger.info("registering indications for bridge edio");
            }
            result.add(new EncryptedDataIndication(((BleConstants.KeyUuids) null).serviceUuid, ((BleConstants.KeyUuids) null).edioUuid, ((ChallengeCommand2) command).getSharedKey(), -1) {
                @Override
                public void onData(short useCase, byte[] commandIdentifier, int nonceK) {
                    BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onIndication(useCase, commandIdentifier, 5, nonceK, 10);
                }

                @Override
                public void onDecryptionFailure() {
                    // Decryption failure reports 15, other failures 14, kept apart from the plain
                    // channel's 13.
                    BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onIndicationError(15);
                }

                @Override
                public void onFailure() {
                    BridgeIndicationRegistrar.getBridge(BridgeIndicationRegistrar.this).onIndicationError(14);
                }
            });
        }
        return result;
    }
}
