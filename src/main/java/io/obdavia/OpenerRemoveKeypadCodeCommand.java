/*
 * Removes one opener keypad code over BLE: the constructor stores the code id from
 * config.getFirst() in the result, buildRequestWithChallenge wraps the id, getChallenge() and
 * config.getSecond() in an OpenerRemoveKeypadCodeMessage, and handleResponse settles on a
 * StatusCommand.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerRemoveKeypadCodeResult;

import org.apache.log4j.Logger;

public class OpenerRemoveKeypadCodeCommand extends BaseBleOperation {

    public final Logger logger;

    public PositionHolder config;

    public OpenerRemoveKeypadCodeCommand(PositionHolder config) {
        super();
        logger = createLogger(OpenerRemoveKeypadCodeCommand.class, config);
        setOperationData(config);
        // setResult must come first, because the next statement casts result to record the
        // affected code id.
        setResult(new OpenerRemoveKeypadCodeResult());
        ((OpenerRemoveKeypadCodeResult) result).setAffectedCodeId(config.getFirst());
        this.config = config;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {

        if (logger.isInfoEnabled()) {
            logger.info("removing opener keypad code, codeId = " + config.getFirst());
        }

        // getSecond is narrowed to short, so larger values wrap: 70000 becomes 4464.
        return new CommandPacket(3, config.getDeviceType(), new OpenerRemoveKeypadCodeMessage(config.getFirst(), getChallenge(), (short) config.getSecond()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof StatusCommand) {

            if (logger.isDebugEnabled()) {
                logger.debug("got opener status response for remove keypad code: " + response);
            }

            // Any StatusCommand settles the command, and error is set when it is
            // incomplete. Other responses return 29.
            error = !((StatusCommand) response).isComplete();
            result.applyGeneratedBy(response);
            return 25;
        }

        return 29;
    }
}
