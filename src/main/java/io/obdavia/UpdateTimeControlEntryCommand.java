/*
 * Command that rewrites one time control entry on an opener: it encodes the request's entry into a
 * payload that also carries the challenge and is addressed by device type and index, and on a
 * status reply fills an OpenerUpdateTimeControlEntryResult that includes the entry itself.
 */
package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.core.communication.result.opener.OpenerUpdateTimeControlEntryResult;

import org.apache.log4j.Logger;

public class UpdateTimeControlEntryCommand extends PinOperationErrorHandler {

   public final Logger log;
   public final UpdateTimeControlEntryRequest request;
   public final OpenerUpdateTimeControlEntryResult updateEntryResult;

   public UpdateTimeControlEntryCommand(UpdateTimeControlEntryRequest updateEntryRequest) {
      log = createLogger(UpdateTimeControlEntryCommand.class, updateEntryRequest);
      updateEntryResult = new OpenerUpdateTimeControlEntryResult();
      setOperationData(updateEntryRequest);
      // set callback which will take care of the result
      setResult(updateEntryResult);
      this.request = updateEntryRequest;
   }

   /** {@inheritDoc} */
   @Override
   public CommandPacket buildRequestWithChallenge() {
      TimeControlEntry timeControlEntry = request.getTimeControl();
      if (log.isInfoEnabled()) {
         log.info("updating time control entry, id = " + timeControlEntry.getId());
      }

      // The payload is created with the challenge and the formatted device type and short-narrowed
      // index first; TimeControlEntryEncoder then writes the entry into it.
      TimeControlEntry3 payload = new TimeControlEntry3(getChallenge(),
            VersionFormatter.format(request.getDeviceType(), (short) request.getIndex()));
      TimeControlEntryEncoder.encode(timeControlEntry, payload);
      return new CommandPacket(3, request.getDeviceType(), payload);
   }

   /** {@inheritDoc} */
   @Override
   public int handleResponse(BleResponse uartResponse) {
      // error is assigned both ways, so a complete reply clears an earlier error; non-status
      // replies return 29 and leave the result untouched.
      if (uartResponse instanceof StatusCommand) {
         if (log.isDebugEnabled()) {
            log.debug("got opener status response for update time control entry: " + uartResponse);
         }
         StatusCommand openerStatusResponse = (StatusCommand) uartResponse;
         //check if the command failed
         error = !openerStatusResponse.isComplete();
         updateEntryResult.applyGeneratedBy(uartResponse);
         //attach the updated time control entry to the result
         updateEntryResult.setTimeControlEntry(request.getTimeControl());
         return 25;
      }
      return 29;
   }
}
