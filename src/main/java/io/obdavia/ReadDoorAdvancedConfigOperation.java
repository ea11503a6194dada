/*
 * Runs one BLE exchange that reads a door's advanced configuration. The constructor prepares a
 * logger, the operation data and an empty result; the request is command 3 for the device type
 * with the challenge as its fixed payload. A DeviceSettings3 reply is copied into the result and
 * returns 28, any other reply returns 29, and a BLE failure marks both operation and result as
 * failed and returns 25.
 */
package io.obdavia;

import io.obdavia.core.communication.result.door.DoorReadAdvancedConfigResult;

import org.apache.log4j.Logger;

public class ReadDoorAdvancedConfigOperation extends BaseBleOperation {
   public final Logger logger;

   public ReadDoorAdvancedConfigOperation(IntConstructedBase base) {
      this.logger = this.createLogger(ReadDoorAdvancedConfigOperation.class, base);
      this.setOperationData(base);
      this.setResult(new DoorReadAdvancedConfigResult());
   }

   public CommandPacket buildRequestWithChallenge() {
      // Checking the level first skips the call when info logging is off.
      if (this.logger.isInfoEnabled()) {
         this.logger.info("reading door advanced configuration");
      }

      return new CommandPacket((byte)3, this.getData().getDeviceType(), new FixedPayloadCommand(this.getChallenge()));
   }

   public int handleError(BleError error) {
      Logger log = this.logger;
      StringBuilder builder = new StringBuilder();
      builder.append("got ble fail while reading door advanced configuration, ");
      builder.append((int)error.getErrorCommandId());
      log.error(builder.toString());
      this.error = true;
      // The error is recorded on the result as well, so readers of the result alone can see the
      // failure and its cause.
      this.result.setError2(true);
      this.result.setBleError(error);
      return 25;
   }

   public int handleResponse(BleResponse response) {
      if (response instanceof DeviceSettings3) {
         // The message string is built only when debug logging is on.
         if (this.logger.isDebugEnabled()) {
            Logger log = this.logger;
            StringBuilder builder = new StringBuilder();
            builder.append("got door advanced config response: ");
            builder.append(response);
            log.debug(builder.toString());
         }

         this.result.applyGeneratedBy(response);
         return 28;
      } else {
         return 29;
      }
   }
}
