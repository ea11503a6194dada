/*
 * Challenge-based task that writes opener debug settings. buildRequestWithChallenge wraps a
 * command carrying the challenge, the debug flags and the activity-log switch. The handlers turn
 * the device's status reply or error into the result object, which the constructor registers with
 * the base class.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerSetDebugSettingsResult;

import org.apache.log4j.Logger;

public class OpenerSetDebugSettingsTask extends PinOperationErrorHandler {
    public final Logger log;
    public OpenerSetDebugSettingsResult result;
    public OpenerDebugSettingsParams settings;

    public OpenerSetDebugSettingsTask(OpenerDebugSettingsParams settings) {
        log = createLogger(OpenerSetDebugSettingsTask.class, settings);
        result = new OpenerSetDebugSettingsResult();
        setOperationData(settings);
        setResult(this.result);
        this.settings = settings;
    }

    private BaseCommand buildCommand() {
        // The debug flags are narrowed to a short, so only their low 16 bits are sent.
        AuthorizationPayloadCommand command = new AuthorizationPayloadCommand(getChallenge(), (short) this.settings.getDebugFlags());
        command.setEnabled(this.settings.getActivityLog());
        return command;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (this.log.isInfoEnabled()) {
            this.log.info("setting debug settings, activity log = " + this.settings.getActivityLog());
        }
        return new CommandPacket(3, this.settings.getDeviceType(), buildCommand());
    }

    @Override // io.obdavia.PinOperationErrorHandler
    public int handleError(BleError bleError) {
        this.log.error("got ble fail while setting debug settings, " + ((int) bleError.getErrorCode()));
        // Every error ends the task here: it is logged, flagged on both the task and the result,
        // and stored, without calling the base handler.
        error = true;
        this.result.setError2(true);
        this.result.setBleError(bleError);
        return 25;
    }

    @Override
    public int handleResponse(BleResponse bleResponse) {
        if (!(bleResponse instanceof StatusCommand)) {
            return 29;
        }
        if (this.log.isDebugEnabled()) {
            this.log.debug("got status response: " + bleResponse);
        }
        // An incomplete status still returns 25 and is applied to the result; the only difference
        // is that the error flag is set.
        if (!((StatusCommand) bleResponse).isComplete()) {
            error = true;
        }
        this.result.applyGeneratedBy(bleResponse);
        return 25;
    }
}
