/*
 * Command that writes an opener configuration. buildRequestWithChallenge packs every field of the
 * stored OpenerConfigParams, plus the value from getChallenge, into an OpenerConfigPayload sent as
 * request code 3. handleResponse expects a StatusCommand and records the outcome in an
 * OpenerSetConfigResult, and socket failures are logged before the base handling.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerSetConfigResult;

import org.apache.log4j.Logger;

public class OpenerSetConfigCommand extends PinOperationErrorHandler {
    public OpenerConfigParams config;

    public final Logger logger;

    public OpenerSetConfigCommand(OpenerConfigParams openerConfigParams) {
        this.logger = createLogger(OpenerSetConfigCommand.class, openerConfigParams);
        setOperationData(openerConfigParams);
        setResult(new OpenerSetConfigResult());
        this.config = openerConfigParams;
    }

    private BaseCommand buildConfig() {
        // The opener's challenge, and its security PIN narrowed to the short the opener takes.
        OpenerConfigPayload openerConfigPayload = new OpenerConfigPayload(getChallenge(), (short) this.config.getSecurityPin());
        // The name, the three flag groups and the eleven settings are copied one for one; a field
        // of OpenerConfigParams not set here is not sent.
        openerConfigPayload.setName(this.config.getName());
        openerConfigPayload.setFlagsA(this.config.getFlagsA());
        openerConfigPayload.setFlagsB(this.config.getFlagsB());
        openerConfigPayload.setFlagsC(this.config.getFlagsC());
        openerConfigPayload.setSettingA(this.config.getSettingA());
        openerConfigPayload.setSettingB(this.config.getSettingB());
        openerConfigPayload.setSettingC(this.config.getSettingC());
        openerConfigPayload.setSettingD(this.config.getSettingD());
        openerConfigPayload.setSettingE(this.config.getSettingE());
        openerConfigPayload.setSettingF(this.config.getSettingF());
        openerConfigPayload.setSettingG(this.config.getSettingG());
        openerConfigPayload.setSettingH(this.config.getSettingH());
        openerConfigPayload.setSettingI(this.config.getSettingI());
        openerConfigPayload.setSettingJ(this.config.getSettingJ());
        openerConfigPayload.setSettingK(this.config.getSettingK());
        return openerConfigPayload;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (this.logger.isInfoEnabled()) {
            this.logger.info("setting opener config");
        }
        // The payload is rebuilt on each call, so getChallenge is read afresh every time.
        return new CommandPacket(3, this.config.getDeviceType(), buildConfig());
    }

    @Override
    public int handleResponse(BleResponse bleResponse) {
        if (!(bleResponse instanceof StatusCommand)) {
            // Any other response type returns 29 without touching the error flag or the result.
            return 29;
        }
        if (this.logger.isDebugEnabled()) {
            this.logger.debug("got status response: " + bleResponse);
        }
        StatusCommand openerStatusResponse = (StatusCommand) bleResponse;
        // An error status fails the operation and gives 25 before logging, so failed responses
        // never reach the response log.
        if (openerStatusResponse.isError()) {
            this.error = true;
            return 25;
        }
        // Incomplete responses fail the operation but still return 25 and are logged, so partial
        // status stays visible.
        if (!openerStatusResponse.isComplete()) {
            this.error = true;
        }
        this.result.applyGeneratedBy(bleResponse);
        return 25;
    }

    @Override
    public void onSocketError(int i) {
        // Logged at error level with no level check, then passed to the superclass unchanged.
        this.logger.error("got socket fail while setting config " + i);
        super.onSocketError(i);
    }
}
