/*
 * Runs a firmware update on a door as a single operation. getNextRequest builds one command,
 * choosing the secure or the maintenance form from the channel option. handleResponse records each
 * status reply in the result and maps every reply to a status code, 25 for a completed update and
 * 29 otherwise.
 */
package io.obdavia;

import io.obdavia.core.communication.result.door.DoorFirmwareUpdateResult;

import org.apache.log4j.Logger;

public class DoorFirmwareUpdateTask extends BaseBleOperation {
  public final Logger logger;

  public final SecureChannelOption door;

  public DoorFirmwareUpdateTask(SecureChannelOption door) {
    logger = this.createLogger(DoorFirmwareUpdateTask.class, door);

    setTimeout(25000);
    setResult(new DoorFirmwareUpdateResult());
    setOperationData(door);

    this.door = door;
  }

  @Override
  public CommandPacket getNextRequest() {
    if(logger.isInfoEnabled()) {
      logger.info("updating firmware");
    }

    // Secure doors get command 3 with the option's second payload, the fixed byte 4 and the
    // priority as a short; other doors get command 2 with only that payload.
    if (door.isSecure()) {
      if(logger.isInfoEnabled()) {
        logger.info("updating firmware in door mode, install time = immediately");
      }

      return new CommandPacket(3, door.getDeviceType(),
        new BytePacket(
          door.getPayload2(),
          (byte) 4,
          (short) door.getPriority()));
    }
    else {
      if(logger.isInfoEnabled()) {
        logger.info("updating firmware in maintenance mode");
      }

      return new CommandPacket(2, door.getDeviceType(),
        new FirmwareUpdateRequestData(door.getPayload2()));
    }
  }

  @Override
  public int handleResponse(BleResponse response) {
    // Only StatusCommand is forwarded to the listener. Any other response returns 29 without
    // being forwarded.
    if (response instanceof StatusCommand) {
      if(logger.isDebugEnabled()) {
      logger.debug("firmware update complete = " + ((StatusCommand) response).isComplete());
        }

      // The result is filled from every status reply, complete or not, before the return code is
      // chosen.
      result.applyGeneratedBy(response);

      // a completed update counts as success
      if (((StatusCommand) response).isComplete()) {
        return 25;
      }
    }

    // Status replies that are not yet complete also end here.
    return 29;
  }
}
