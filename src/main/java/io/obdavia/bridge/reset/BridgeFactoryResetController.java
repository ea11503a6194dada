/*
 * Sends a bridge factory reset request through the communication endpoint and turns the
 * asynchronous result into success or failure callbacks. startFactoryReset only fires the request.
 * The outcome arrives later, when the owner passes the BridgeFactoryResetResult to onResetResult.
 */
package io.obdavia.bridge.reset;

import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.bridge.BridgeFactoryResetResult;

import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeFactoryResetController {

    public final static Logger LOGGER = TaggedLogger.getLogger(BridgeFactoryResetController.class, "ui");

    public interface ResetCallback {
        void onResetSucceeded();

        void onResetFailed(int detailedErrorState, int internalErrorCode);
    }

    public final ResetCallback listener;
    public final CommunicationServiceEndpoint communicationEndpoint;

    public BridgeAuthorization authorization;

    public BridgeFactoryResetController(ResetCallback listener, CommunicationServiceEndpoint communicationEndpoint, BridgeAuthorization authorization) {
        this.listener = listener;
        this.communicationEndpoint = communicationEndpoint;
        this.authorization = authorization;
    }

    public void startFactoryReset() {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("user wants to execute bridge factory reset");
        }
        // A fresh random int goes with each request, and it may be any value, including negatives.
        communicationEndpoint.requestBridgeFactoryReset(authorization, new Random().nextInt());
    }

    public void onResetResult(BridgeFactoryResetResult result) {
        // Error results are logged in full and passed on as their detailed state and internal
        // code; anything else counts as success.
        if (result.isError()) {
            LOGGER.error("bridge factory reset failed: " + result);

            listener.onResetFailed(result.getDetailedErrorState(), result.getInternalErrorCode());

        } else {
            listener.onResetSucceeded();
        }
    }

}
