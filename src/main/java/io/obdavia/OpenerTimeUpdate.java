/*
 * Sets an opener's clock. buildRequestWithChallenge sends the configured time, the base class's
 * challenge and the time offset in one command, and handleResponse judges the StatusCommand reply.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerUpdateTimeResult;
import io.obdavia.core.util.DateTime;

import org.apache.log4j.Logger;

public class OpenerTimeUpdate extends PinOperationErrorHandler {

    public final Logger log;
    public OpenerUpdateTimeParams config;

    public OpenerTimeUpdate(final OpenerUpdateTimeParams config) {
        log = createLogger(OpenerTimeUpdate.class, config);
        setOperationData(config);
        final OpenerUpdateTimeResult result = new OpenerUpdateTimeResult();
        setResult(result);
        this.config = config;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        final DateTime timestamp = config.getTime();
        if(log.isInfoEnabled()) {
            log.info("updating opener time, timestamp = " + timestamp);
        }
        // The short cast keeps only the low 16 bits, so an offset of 70000 would become 70000 -
        // 65536 = 4464.
        return new CommandPacket(3, config.getContext(), new TimestampedMessage(new DateTimeValue(timestamp), getChallenge(), (short) config.getTimeOffset()));
    }

    @Override
    public int handleResponse(final BleResponse response) {
        if(response instanceof StatusCommand) {
            if(log.isDebugEnabled()) {
                log.debug("got opener status response: " + response);
            }
            // A status that is not complete marks the operation failed, but the result still
            // records where the response came from.
            if(!((StatusCommand) response).isComplete()) {
                error = true;
            }
            result.applyGeneratedBy(response);
            return 25;
        } else {
            // Any other response type returns 29 instead of 25 and leaves error unchanged.
            return 29;
        }
    }
}
