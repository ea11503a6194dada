/*
 * Sends one command that rewrites a keypad code entry and records the outcome in an
 * UpdateKeypadCodeResult. buildRequestWithChallenge logs the entry's id and name, then wraps the
 * command from buildKeypadCodeCommand in a CommandPacket for the config's device type. Replies go
 * to handleResponse, and error packets go through handleError, which sets the result's code-taken
 * flag before the base class handles them.
 */
package io.obdavia;

import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.keyturner.UpdateKeypadCodeResult;

import org.apache.log4j.Logger;

public class UpdateKeypadCodeHandler extends BaseBleOperation {
   public final Logger log;
   public KeypadCodeUpdateData keypadConfig;

   public UpdateKeypadCodeHandler(final KeypadCodeUpdateData config) {
      this.log = this.createLogger(UpdateKeypadCodeHandler.class, config);
      this.setOperationData(config);
      this.setResult(new UpdateKeypadCodeResult());
      this.keypadConfig = config;
   }

   private BaseCommand buildKeypadCodeCommand() {
      KeypadAuthEntry entry = this.keypadConfig.getEntry();
      // The command takes the base class's challenge plus VersionFormatter's output for the
      // config's device type and shared key; the entry's authorization id and code are set first,
      // and then AuthEntryMapper.apply adds the rest of the entry to the same command.
      KeypadCodeCommand command = new KeypadCodeCommand(this.getChallenge(), VersionFormatter.format(this.keypadConfig.getDeviceType(), this.keypadConfig.getSharedKey()));
      command.setAuthorizationId(entry.getAuthorizationId());
      command.setCode(entry.getCode());
      AuthEntryMapper.apply(entry, command);
      return command;
   }

   @Override
   public CommandPacket buildRequestWithChallenge() {
      if (this.log.isInfoEnabled()) {
         Logger logger = this.log;
         StringBuilder message = new StringBuilder("updating keypad code, code id = ");
         message.append(this.keypadConfig.getEntry().getAuthorizationId());
         message.append(", name = '");
         message.append(this.keypadConfig.getEntry().getName());
         message.append("'");
         logger.info(message.toString());
      }

      return new CommandPacket(3, this.keypadConfig.getDeviceType(), this.buildKeypadCodeCommand());
   }

   @Override
   public int handleError(final BleError packet) {
      UpdateKeypadCodeResult result = (UpdateKeypadCodeResult)this.result;
      boolean codeAlreadyTaken;
      // The flag is written on every error packet: code 42 gives true, any other code gives false,
      // and the base handler runs in both cases.
      if (packet.getErrorCode() == 42) {
         codeAlreadyTaken = true;
      } else {
         codeAlreadyTaken = false;
      }

      result.setCodeAlreadyTaken(codeAlreadyTaken);
      return super.handleError(packet);
   }

   @Override
   public int handleResponse(final BleResponse response) {
      if (response instanceof StatusCommand) {
         if (this.log.isDebugEnabled()) {
            this.log.debug("got status response for update keypad code: " + response);
         }

         if (!((StatusCommand)response).isFailure()) {
            this.error = true;
         }

         this.result.applyGeneratedBy(response);
         return 25;
      } else {
         return 29;
      }
   }
}
