/*
 * Builds a status request for the wrapped command's device type. A KeyturnerStateResponse is
 * copied into a ReadKeyturnerStateResult through StatusUpdater. Error callbacks adjust the
 * result's authorization flag, lock state and detailed error state.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.ReadKeyturnerStateResult;

import org.apache.log4j.Logger;

/**
 * Reads the smart lock's keyturner state.
 */
public class ReadKeyturnerStateCommand extends StatefulResultBase {

    public final Logger logger;

    public final ReadKeyturnerStateResult result;

    public final IdentifiedBase command;

    /**
     * Shares state and device with the wrapped command, and tags the result with that command's
     * data.
     */
    public ReadKeyturnerStateCommand(IdentifiedBase command) {
        logger = createLogger(ReadKeyturnerStateCommand.class, command);
        result = new ReadKeyturnerStateResult();
        setState(command);
        setOperationData(command);
        setResult(result);
        this.command = command;
        result.setOperationData(command);
    }

    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("reading keyturner state");
        }
        // Packet type 3 carries the wrapped command's device type and a status request built by
        // PacketFactory.
        return new CommandPacket(3, command.getDeviceType(), PacketFactory.createStatusRequest());
    }

    @Override
    public int handleError(BleError error) {
        // Error codes 32 and 37 both set the authorization flag, before the base class handles the
        // error.
        final boolean remoteAccessNotAllowed = error.getErrorCode() == 32
                || error.getErrorCode() == 37;
        result.setAuthorizationError(remoteAccessNotAllowed);
        final int cmdType = super.handleError(error);
        // After base handling, a lock state of 800 is replaced by 65536.
        if (result.getLockState() == 800) {
            result.setLockState(65536);
        }
        return cmdType;
    }

    @Override
    public void onStatusError(int bleFailure) {
        super.onStatusError(bleFailure);
        // When internal error code 6 was recorded earlier, the result is rewritten to detailed
        // state 819 and lock state 262144.
        if (result.getInternalErrorCode() == 6) {
            logger.warn("Received ble failure but got remote access not allowed earlier - altering result");
            result.setDetailedErrorState(819);
            result.setLockState(262144);
        }
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof KeyturnerStateResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("received response: " + response);
            }
            new StatusUpdater().update(result, (KeyturnerStateResponse)response);
            // Returns 28 once a KeyturnerStateResponse is applied; any other response type returns
            // 29.
            return 28;
        } else {
            return 29;
        }
    }
}
