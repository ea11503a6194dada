/*
 * Base operation that tags its result with the state's getNukiId() value before building results
 * and reporting socket errors. After the superclass handles status and protocol errors, it remaps
 * some codes to detailed error states. setState must run first, since those methods call
 * state.getNukiId().
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;

/**
 * Abstract base class for every {@link Operation} that operates with a {@link SecureCommand}
 */
public abstract class StatefulResultBase extends BaseBleOperation implements SecureCommandHolder {
    @Override
    public Result createErrorResult(int i) {
        result.setNukiId(state.getNukiId());
        return super.createErrorResult(i);
    }

    @Override
    public Result buildResult() {
        result.setNukiId(state.getNukiId());
        return super.buildResult();
    }

    @Override
    public void onSocketError(int webSocketError) {
        result.setNukiId(state.getNukiId());
        super.onSocketError(webSocketError);
    }

    @Override
    public void onStatusError(int statusCode) {
        super.onStatusError(statusCode);

        // Status 14 or 15 sets internal code 0 and detailed state 815, overwriting what super set.
        switch (statusCode) {
            case 15:
            case 14:
                result.setInternalErrorCode(0);
                result.setDetailedErrorState(815);

                break;
        }
    }

    @Override
    public void onProtocolError(int transportCode) {
        super.onProtocolError(transportCode);

        // Protocol 22 or 26 gives detailed state 813, and 24 or 25 gives 815, each with internal
        // code 0; other codes keep the superclass result.
        switch (transportCode) {
            case 22:
            case 26:
                result.setInternalErrorCode(0);
                result.setDetailedErrorState(813);

                break;

            case 25:
            case 24:
                result.setInternalErrorCode(0);
                result.setDetailedErrorState(815);

                break;
        }
    }

    public SecureCommand state;

    @Override
    public SecureCommand getState() {
        return state;
    }

    public final void setState(SecureCommand state) {
        super.setData(state);
        this.state = state;
    }
}
