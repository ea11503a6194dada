/*
 * Timed operation that sends a lock action command to a target and fills a LockActionResult from
 * its parameters and outcome. The constructor sets up the result, the params and a 15000 timeout,
 * and createRequest builds the packet. onResponse or onBleError decide the return code, while
 * prepareResult and buildResult stamp the ids and the desired action onto the result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.LockActionResult;
import io.obdavia.core.communication.result.Result;

import org.apache.log4j.Logger;

public class CorporateLockAction extends TimedOperation {

    public final Logger logger;
    public LockActionParams params;

    public CorporateLockAction(LockActionParams params) {
        this.logger = createLogger(CorporateLockAction.class, params);
        super.setResult(new LockActionResult());
        super.setParams(params);
        this.params = params;
        setTimeout(15000);
    }

    private BaseCommand createCommand() {
        return new LockActionCommand(getCommandContext(), params.getAction(), false);
    }

    @Override
    public Result prepareResult(int errorCode) {
        if (result == null) {
            // The result is recreated if it was cleared, so the ids below always have a result to
            // be written to.
            result = new LockActionResult();
        }
        result.setNukiId((params.getNukiId()));
        result.setTransactionId((params.getTransactionId()));
        complete = true;
        super.prepareResult(errorCode);
        return result;
    }

    @Override
    public Result buildResult() {
        ((LockActionResult)result).setDesiredAction(params.getAction());
        return super.buildResult();
    }

    @Override
    public CommandPacket createRequest() {

        if (logger.isInfoEnabled()) {
            logger.info("executing corporate lock action, action = " + (int) params.getAction());
        }
        // The command is built from the params' action and a fixed false flag.
        return new CommandPacket(4, params.getTarget(), createCommand());

    }

    @Override
    public int onBleError(BleError error) {

        if (logger.isDebugEnabled()) {
            logger.debug("ble error caught at corporate lock action: " + error);
        }
        result.setError(error);
        logger.error("writing lock action failure (see line above)");
        complete = true;
        return 25;
    }

    @Override
    public int onResponse(BleResponse response) {

        if (response instanceof StatusCommand) {

            if (logger.isInfoEnabled()) {
                logger.info("received status response: " + response);
            }

            // Only a failing status ends here with 25, the same code onBleError returns; any other
            // response, including a successful status, returns 29.
            if(((StatusCommand)response).isFailure()) {
                ((LockActionResult) result).setComplete(true);
                return 25;
            }
        }

        return 29;

    }

}
