package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerPinResult;

import org.apache.log4j.Logger;

public abstract class PinOperationErrorHandler extends BaseBleOperation
{
   // --------- Static fields ---------

   /**
    * default logger
    */
   public static final Logger LOG = Logger.getLogger(PinOperationErrorHandler.class);

   // ---------- methods ---------

   @Override
   public int handleError(final BleError bleError)
   {
      // Error code 33 marks the result as a wrong PIN and sets detailed state 809; the BLE error
      // is always recorded, the operation fails and 25 is returned.
      LOG.error("got error while executing pin operation, " + bleError);
      if (bleError.getErrorCode() == 33)
      {
         ((OpenerPinResult) this.result).setWrongPin(true);
         this.result.setDetailedErrorState(809);
      }

      this.result.setBleError(bleError);
      // buildResult reports the operation's error flag
      this.error = true;

      return 25;
   }
}
