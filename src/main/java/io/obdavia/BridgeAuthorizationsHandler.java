/*
 * Handles one request for bridge authorizations. It seeds its operation with an empty result
 * marked as generated by 2, always offers the same command packet as the next request, and maps
 * each response it receives to a status number.
 */
package io.obdavia;

import io.obdavia.core.communication.result.bridge.BridgeRequestAuthorizationsResult;

import org.apache.log4j.Logger;

public class BridgeAuthorizationsHandler extends BaseBleOperation implements SignedRequestContext {

    public final Logger logger;

    public BridgeRequestAuthorizationsResult authorizationsResult;
    public CommandPacket requestProcessor;

    public BridgeAuthorizationsHandler(SecureCategory secureCategory) {
        logger = createLogger(BridgeAuthorizationsHandler.class, secureCategory);
        setOperationData(secureCategory);

        authorizationsResult = new BridgeRequestAuthorizationsResult();
        authorizationsResult.setGeneratedBy(2);
        setResult(authorizationsResult);

        // This packet is built once, with code 4 and an empty command, so every getNextRequest
        // call returns this same instance.
        requestProcessor = new CommandPacket(4, secureCategory.getDeviceType(), new EmptyCommand2());
    }

    @Override
    public CommandPacket getNextRequest() {
        return requestProcessor;
    }

    @Override
    public int handleResponse(BleResponse e) {
        // A ScanResultPacket yields 27 whatever its content. A KeypadPendingResponse yields 25
        // only when isSuccess holds. A failed one falls through to 29, like any other response
        // type.
        if (e instanceof ScanResultPacket) {
            if (logger.isDebugEnabled()) {
                logger.debug("got bridge authorization data response: " + e);
            }
            return 27;
        } else if (e instanceof KeypadPendingResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("received complete for request authorizations, response = " + e);
            }

            KeypadPendingResponse packet = (KeypadPendingResponse) e;
            if (packet.isSuccess()) {
                return 25;
            }
        }

        return 29;
    }
}
