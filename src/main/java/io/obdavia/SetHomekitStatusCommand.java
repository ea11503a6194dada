/*
 * BLE operation that sends a signed request setting an enabled flag and a mode taken from a
 * HomekitStatusConfig. The constructor registers the config as operation data and prepares a
 * result carrying the config's id. buildRequestWithChallenge wraps a payload in a CommandPacket;
 * the payload holds the current challenge and the formatted device type and security pin.
 * handleResponse copies a StatusCommand reply into the result and answers anything else with a
 * different code.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.SetHomekitStatusResult;

import org.apache.log4j.Logger;

public class SetHomekitStatusCommand extends BaseBleOperation implements SignedRequestContext {

    public final Logger log;
    public HomekitStatusConfig config;

    public SetHomekitStatusCommand(HomekitStatusConfig config) {
        this.log = createLogger(SetHomekitStatusCommand.class, config);
        setOperationData(config);
        setResult(new SetHomekitStatusResult());
        result.setNukiId(config.getNukiId());
        this.config = config;
    }

    /**
     * Reads getChallenge() when it is built, and it is called from buildRequestWithChallenge, so
     * each request carries the challenge current at that moment.
     */
    private BaseCommand buildStatusRequest() {
        HomekitStatusPayload command = new HomekitStatusPayload(getChallenge(),
                VersionFormatter
                        .format(config.getDeviceType(),
                                config.getSecurityPin()
                        )
        );
        command.setEnabled(config.isEnabled());
        command.setMode(config.getMode());
        return command;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (log.isInfoEnabled()) {
            log.info("setting homekit status, enabled = " + config.isEnabled());
        }
        return new CommandPacket(3,
                config.getDeviceType(),
                buildStatusRequest());
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {
            if (log.isDebugEnabled()) {
                log.debug("got status response: " + response);
            }
            if (!((StatusCommand) response).isFailure()) {
                error = true;
            }
            // The result is updated from every StatusCommand reply, whatever its failure flag.
            result.applyGeneratedBy(response);
            return 25;
        } else {
            return 29;
        }
    }

    @Override
    public void onSocketError(int reason) {
        log.error("got socket fail while setting door sensor config " + reason);
        // After logging, the base class does the actual socket-error handling.
        super.onSocketError(reason);
    }
}
