/*
 * Reads an opener's door state and fills a ReadDoorStateResult from the reply or from the kind of
 * failure. getNextRequest sends a status request, and handleResponse maps a DoorStatesResponse
 * into the result. The error hooks adjust the result's error fields, some after the base class
 * runs and one before.
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.ReadDoorStateResult;

import org.apache.log4j.Logger;

public class ReadDoorStateTask extends StatefulResultBase {
    public final Logger logger;

    public final ReadDoorStateResult doorStateResult;
    public final ErrorCodeException request;

    public ReadDoorStateTask(ErrorCodeException request) {
        this.logger = createLogger(ReadDoorStateTask.class, request);
        this.doorStateResult = new ReadDoorStateResult();
        setState(request);
        setOperationData(request);
        setResult(doorStateResult);
        this.request = request;
        this.doorStateResult.setOperationData(request);
    }

    @Override
    public Result createErrorResult(int status) {
        super.createErrorResult(status);
        // An earlier internal error code 6 overrides the timeout outcome with detailed state 819
        // and lock state 262144. The same result object is returned whatever the base call built.
        if (doorStateResult.getInternalErrorCode() == 6) {
            logger.warn("Received ble timeout but got remote access not allowed earlier - altering result");
            doorStateResult.setDetailedErrorState(819);
            doorStateResult.setLockState(262144);
        }
        return doorStateResult;
    }

    @Override
    public CommandPacket getNextRequest() {
        if(logger.isInfoEnabled()) {
            logger.info("reading opener state");
        }
        return new CommandPacket(3, request.getDeviceType(), PacketFactory.createStatusRequest());
    }

    @Override
    public int handleError(BleError error) {
        // Set before super.handleError; true only for error codes 32 and 37, false for any other
        // code.
        doorStateResult.setAuthorizationError(error.getErrorCode() == 32 || error.getErrorCode() == 37);
        int ret = super.handleError(error);
        // When the detailed state after the base handling is 800, the lock state is set to 65536.
        if(doorStateResult.getDetailedErrorState() == 800) {
            doorStateResult.setLockState(65536);
        }
        return ret;
    }

    @Override
    public void onStatusError(int status) {
        super.onStatusError(status);
        if (doorStateResult.getInternalErrorCode() == 6) {
            logger.warn("Received ble failure but got remote access not allowed earlier - altering result");
            doorStateResult.setDetailedErrorState(819);
            doorStateResult.setLockState(262144);
        }
    }

    @Override
    public int handleResponse(BleResponse message) {
        if(message instanceof DoorStatesResponse) {
            if(logger.isDebugEnabled()) {
                logger.debug("received response: " + message);
            }

            new DoorStateResultMapper().map(doorStateResult, (DoorStatesResponse) message);

            return 28;
        }

        return 29;
    }

    @Override
    public void onSocketError(int status) {
        // Unlike the other hooks, this sets 819 before super runs, so the base handling works on
        // the altered state.
        if(status == 6) {
            doorStateResult.setDetailedErrorState(819);
        }
        super.onSocketError(status);
    }
}
