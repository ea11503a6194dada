package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.result.Result;

import org.apache.log4j.Logger;
import org.apache.log4j.NukiIdLogger;
import org.apache.log4j.TaggedLogger;

/**
 * Base class of an operation communicating with a Nuki.
 */
public abstract class Operation {

    public static final Logger LOGGER = Logger.getLogger(Operation.class);

    public OperationData data;

    public Result result;

    public boolean error = false;
    /**
     * Volatile because cancel() may run on another thread than the one driving the operation. The
     * other flags are plain fields.
     */
    public volatile boolean canceled = false;

    public int retryCount = 0;

    /**
     * Default timeout. Subclasses override it through setTimeout.
     */
    public int timeout = 20000;

    public ApiEventListener config;

    /**
     * Set only by start(), and only when the operation is not canceled.
     */
    public boolean started = false;

    /**
     * Called for each response received from the Nuki.
     *
     * @param response response received from the Nuki
     * @return result code telling how to continue the operation
     */
    public abstract int handleResponse(BleResponse response);

    /**
     * Passes the response to {@link #handleResponse(BleResponse)} unless the operation was canceled.
     *
     * @param response response received from the Nuki
     * @return result code telling how to continue the operation
     */
    public int handleResponse2(final BleResponse response) {
        // The cancel check runs onCancel() and discards the response, finishing with 25.
        if (checkCanceled()) {
            return 25;
        }
        return handleResponse(response);
    }

    /**
     * API responses are ignored by default and return 0.
     */
    public int handleApiResponse(ApiResponse4 apiResponse) {
        return 0;
    }

    public abstract CommandPacket getNextRequest();

    /**
     * Requires result and data to be set. A canceled operation gets detailed state 899, any other
     * failure 506.
     */
    public Result createErrorResult(int generatedBy) {
        finished = true;
        result.setError2(true);
        result.setGeneratedBy(generatedBy);
        result.setDetailedErrorState(isCanceled() ? 899 : 506);
        result.setTransactionId(getData().getTransactionId());
        return result;
    }

    /**
     * Cancellation overrides the error flag. generatedBy should have been set by one of the
     * handlers: 1 for socket errors, 2 for status, 3 for API or protocol errors. Any other value
     * is logged as unreliable.
     */
    public Result buildResult() {
        finished = true;
        result.setError2(error);
        result.setOperationData(data);
        if (canceled) {
            result.setError2(true);
            result.setDetailedErrorState(899);
        }
        result.setTransactionId(getData().getTransactionId());
        if (result.getGeneratedBy() != 2 &&
                result.getGeneratedBy() != 1 &&
                result.getGeneratedBy() != 3) {
            LOGGER.warn("result is unreliable because of incorrect data stored into " + getClass().getSimpleName());
        }
        return result;
    }

    /**
     * Marks the failure as API-generated (3) and finishes with 25.
     */
    public int onApiError(final ApiErrorResponse response) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("api error caught: " + response);
        }
        error = true;
        result.setError2(true);
        result.setInternalErrorCode(response.getCode());
        result.setGeneratedBy(3);
        result.setTransactionId(data.getTransactionId());
        return 25;
    }

    /**
     * Handles a protocol error received from the smart lock and marks the result as failed.
     *
     * @param errorCode the protocol error code
     */
    public void onProtocolError(final int errorCode) {
        error = true;
        result.setError2(true);
        result.setGeneratedBy(3);
        result.setTransactionId(data.getTransactionId());
        // Codes other than 30, 32 and 33 leave the internal and detailed states unchanged.
        switch (errorCode) {
            case 30:
                result.setInternalErrorCode(0);
                result.setDetailedErrorState(812);
                break;
            case 33:
            case 32:
                result.setInternalErrorCode(0);
                result.setDetailedErrorState(813);
                break;
        }
    }

    /**
     * Handles a BLE error and marks the result as failed.
     *
     * @param bleError the error containing the error code
     * @return result code finishing the operation
     */
    public int handleError(final BleError bleError) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ble error caught: " + bleError);
        }
        error = true;
        final int detailedState;
        // Maps known BLE error codes to detailed states, and any other code to 500. The raw BLE
        // code is always kept as the internal error code.
        if (bleError.getErrorCode() == 37) {
            detailedState = 811;
        } else if (bleError.getErrorCode() == 38) {
            detailedState = 800;
        } else if (bleError.getErrorCode() == 79) {
            detailedState = 817;
        } else if (bleError.getErrorCode() == 78) {
            detailedState = 818;
        } else if (bleError.getErrorCode() == 39) {
            detailedState = 801;
        } else if (bleError.getErrorCode() == 40) {
            detailedState = 804;
        } else if (bleError.getErrorCode() == 32) {
            detailedState = 802;
        } else if (bleError.getErrorCode() == 48) {
            detailedState = 807;
        } else if (bleError.getErrorCode() == 69) {
            detailedState = 810;
        } else {
            detailedState = 500;
        }
        result.setError2(true);
        result.setBleError(bleError);
        result.setTransactionId(data.getTransactionId());
        result.setDetailedErrorState(detailedState);
        result.setInternalErrorCode(bleError.getErrorCode());
        return 25;
    }

    public int getDefaultResultCode() {
        return 26;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Returns null and leaves started false when already canceled, so callers must handle a null
     * request.
     */
    public CommandPacket start() {
        if (checkCanceled()) {
            LOGGER.warn("operation seems to be canceled: " + this);
            return null;
        }
        started = true;
        return getNextRequest();
    }

    /**
     * Called for each status error received from Nuki. The default
     * implementation marks the operation as failed.
     *
     * @param statusCode status code received from Nuki
     *
     * @throws IllegalStateException if {@link Result} is not set
     */
    public void onStatusError(int statusCode) {
        // Only this handler checks that result is set. The other handlers fail on a null result.
        if (result == null)
            throw new IllegalStateException("call setResult() in Operation constructor");
        error = true;
        result.setError2(true);
        result.setGeneratedBy(2);
        result.setTransactionId(data.getTransactionId());
        switch (statusCode) {
            case 9:
                result.setInternalErrorCode(0);
                result.setDetailedErrorState(812);
                break;
            case 12:
            case 13:
                result.setInternalErrorCode(0);
                result.setDetailedErrorState(813);
                break;
            case 11:
                result.setInternalErrorCode(0);
                result.setDetailedErrorState(814);
                break;
        }
    }

    /**
     * Called for each WebSocket error received from Nuki. An error code of 0 is handled as success.
     *
     * @param webSocketError WebSocket error received from Nuki
     */
    public void onSocketError(int webSocketError) {
        // Code 0 is not an error, but generatedBy and the transaction id are still recorded.
        if (webSocketError != 0) {
            error = true;
            result.setError2(true);
            result.setInternalErrorCode(webSocketError);
            if (webSocketError == 8) {
                result.setDetailedErrorState(824);
            } else if (webSocketError == 6) {
                result.setDetailedErrorState(819);
            }
        } else if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("got socket error " + webSocketError + " - handling as success");
        }
        result.setGeneratedBy(1);
        result.setTransactionId(data.getTransactionId());
    }

    /**
     * Called for each response received from BLE characteristic socket.
     * The default implementation ignores all responses.
     *
     * @param event socket event received from BLE characteristic
     * @return result code telling how to continue the operation
     */
    public int onSocketEvent(SocketEvent event) {
        return 0;
    }

    /**
     * Called for responses from BLE characteristic socket.
     * <p>
     * If the operation was marked as canceled, the operation is finished immediately
     * and {@link #onSocketEvent(SocketEvent)} is not called.
     *
     * @param event socket event received from BLE characteristic
     * @return result code telling how to continue the operation
     */
    public int handleSocketEvent(final SocketEvent event) {
        return checkCanceled() ? 25 : onSocketEvent(event);
    }

    /**
     * checkCanceled() calls this every time it sees the flag, so it can run more than once.
     */
    public void onCancel() {
        // can be implemented
    }

    /**
     * Marks the operation as canceled.
     */
    public void cancel() {
        // Only raises the flag. It takes effect at the next checkCanceled() call, for example on
        // the next response, socket event or start.
        canceled = true;
    }

    /**
     * Final so that subclasses cannot skip the onCancel() hook.
     */
    public final boolean checkCanceled() {
        if (canceled) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("operation was marked to be cancelled - finishing now");
            }
            onCancel();
        }
        return canceled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Retries are disabled by default, although retryCount is still tracked.
     */
    public boolean canRetry() {
        return false;
    }

    public void incrementRetry() {
        ++retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Sets the timeout of this operation.
     */
    public void setTimeout(final int timeout) {
        this.timeout = timeout;
    }

    public ApiEventListener getConfig() {
        return config;
    }

    public void setConfig(final ApiEventListener config) {
        this.config = config;
    }

    public void setData(final OperationData data) {
        this.data = data;
    }

    /**
     * Links the result to the current data, so setData must be called first, as
     * FactoryResetOperation does.
     */
    public void setResult(final Result result) {
        this.result = result;
        result.setOperationData(data);
    }

    public OperationData getData() {
        return data;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean hasPriority() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '{' +
                "data=" + data +
                ", result=" + result +
                ", error=" + error +
                ", canceled=" + canceled +
                ", retry=" + retryCount +
                '}';
    }

    /**
     * With no system id, SecureCommand data is logged by Nuki id. Everything else is tagged with
     * the system id, even when it is null.
     */
    public final Logger createLogger(Class<?> clazz, OperationData data) {
        return taggedLogger(clazz, data);
    }

    /** The operation's logger, tagged with the device the data is for. */
    static Logger taggedLogger(Class<?> clazz, OperationData data) {
        final String systemId = data.getSystemId();
        if (systemId == null && data instanceof SecureCommand) {
            return new NukiIdLogger(clazz, ((SecureCommand) data).getNukiId());
        }
        return new TaggedLogger(clazz, systemId);
    }

    /**
     * True while the operation's next request is written without response; the operation then
     * learns of the write through {@link #onSent()} instead of a device response.
     */
    public boolean isWaitingForResponse() {
        return false;
    }

    /**
     * Called after a request was written without response. Returns 29 to wait for the device's
     * indication, any other code to go on with the next request.
     */
    public int onSent() {
        return getDefaultResultCode();
    }

    /** Set once the operation's result was built (buildResult or createErrorResult); it then sends nothing more. */
    public boolean finished = false;

    public boolean isFinished() {
        return finished;
    }
}
