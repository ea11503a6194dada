/*
 * Asks a fob to remove one auth entry and reports which entry was removed. The constructor keeps
 * the FobConfig and a fresh FobRemoveAuthEntryResult, getNextRequest builds the packet from that
 * config's auth id, and handleResponse copies the same id into the result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.fob.FobRemoveAuthEntryResult;

import org.apache.log4j.Logger;

public class FobRemoveAuthEntryHandler extends BaseBleOperation implements SignedRequestContext {
   public FobConfig fobConfig;
   public final Logger log;

   public FobRemoveAuthEntryHandler(final FobConfig config) {
      this.log = this.createLogger(FobRemoveAuthEntryHandler.class, config);
      this.setOperationData(config);
      this.setResult(new FobRemoveAuthEntryResult());
      this.setTimeout(12000);
      this.fobConfig = config;
   }

   @Override
   public CommandPacket getNextRequest() {
      // The packet carries only the auth id taken from the fob config; it goes to the fob's characteristics (its device type).
      return new CommandPacket(4, this.fobConfig.getDeviceType(), new FobPayload(this.fobConfig.getAuthId()));
   }

   @Override
   public int handleResponse(final BleResponse response) {
      // Only a KeypadPendingResponse completes with 25, and the removed id recorded comes from the
      // config, not from the response; any other type returns 29 and leaves the result unset.
      if (response instanceof KeypadPendingResponse) {
         if (this.log.isDebugEnabled()) {
            this.log.debug("got fob state response: " + response);
         }

         ((FobRemoveAuthEntryResult)this.result).setRemovedAuthId(this.fobConfig.getAuthId());
         return 25;
      } else {
         return 29;
      }
   }
}
