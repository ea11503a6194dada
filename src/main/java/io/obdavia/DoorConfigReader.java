/*
 * Runs one BLE read of a door's configuration. The constructor binds the session and a fresh
 * DoorReadConfigResult. The request is built from the current challenge. Each response or error is
 * then mapped to an int status code for the caller.
 */
package io.obdavia;

import android.text.TextUtils;

import io.obdavia.core.communication.result.door.DoorReadConfigResult;

import org.apache.log4j.Logger;

public class DoorConfigReader extends BaseBleOperation {

    public final Logger logger;
    public DoorConfigReader(SessionContext session){
        logger = createLogger(DoorConfigReader.class, session);
        super.setOperationData(session);
        super.setResult(new DoorReadConfigResult());
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("reading door config");
        }

        return new CommandPacket(3, getData().getDeviceType(), new KeyCommand(getChallenge()));
    }

    // Marks the action as failed and records the error.
    @Override
    public int handleError(final BleError error) {
        logger.error("got ble fail while reading door configuration, " + (int) error.getErrorCommandId());
        this.error = true;
        result.setError2(true);
        result.setBleError(error);
        return 25;
    }

    @Override
    public int handleResponse(BleResponse response) {

        if (response instanceof DoorConfigResponse) {

            if (logger.isDebugEnabled()) {
                logger.debug("got door config response: " + response);
            }

            // The result is stamped from the response before validation, so it is filled even when
            // the name check fails.
            result.applyGeneratedBy(response);

            DoorConfigResponse configResponse = (DoorConfigResponse)response;

            // A null or empty name counts as a bad config: it sets the error flag and returns 25,
            // the same code that handleError returns. A config with a name returns 28.
            if (TextUtils.isEmpty(configResponse.getName())) {
                logger.error("door " + ((SessionContext) getData()).getNukiId() + " received null value at config response");
                error = true;
            } else {
                return 28;
            }
            return 25;
        } else {
            // A response of any other type returns 29 and leaves the result untouched.
            return 29;
        }
    }
}
