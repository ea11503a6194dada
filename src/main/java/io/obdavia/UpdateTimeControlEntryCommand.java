package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.core.communication.result.opener.OpenerUpdateTimeControlEntryResult;

import org.apache.log4j.Logger;

/**
 * Updates an opener time control entry, authorised by the security PIN.
 */
public class UpdateTimeControlEntryCommand extends PinOperationErrorHandler {

   public final Logger log;
   public final UpdateTimeControlEntryRequest request;
   public final OpenerUpdateTimeControlEntryResult updateEntryResult;

   public UpdateTimeControlEntryCommand(UpdateTimeControlEntryRequest updateEntryRequest) {
      log = createLogger(UpdateTimeControlEntryCommand.class, updateEntryRequest);
      updateEntryResult = new OpenerUpdateTimeControlEntryResult();
      setRequest(updateEntryRequest);
      // set callback which will take care of the result
      setCommandCallback(updateEntryResult);
      this.request = updateEntryRequest;
   }

   /** {@inheritDoc} */
   @Override
   public AfterPairing7x65Request getUartCommand() {
      TimeControlEntry timeControlEntry = request.getTimeControlEntry();
      if (log.isInfoEnabled()) {
         log.info("updating time control entry, id = " + timeControlEntry.getId());
      }

      UpdateTimeControlEntryPayload payload = new UpdateTimeControlEntryPayload(getNonce(),
            (short) request.getSecurityPin());
      // Fills the entry fields into the payload, which already holds the nonce and PIN.
      TimeControlEntryEncoder.encode(timeControlEntry, payload);
      return new AfterPairing7x65Request(3, request.getAuthorizationId(), payload);
   }

   /** {@inheritDoc} */
   @Override
   public int forwardUartResponse(AfterPairing7252Response uartResponse) {
      if (uartResponse instanceof StatusCommand) {
         if (log.isDebugEnabled()) {
            log.debug("got opener status response for update time control entry: " + uartResponse);
         }
         StatusCommand openerStatusResponse = (StatusCommand) uartResponse;
         //check if the command failed
         commandFailed = !openerStatusResponse.isSuccess();
         updateEntryResult.setResponse(uartResponse);
         //attach the updated time control entry to the result
         updateEntryResult.setTimeControlEntry(request.getTimeControlEntry());
         return 25;
      }
      return 29;
   }
}
