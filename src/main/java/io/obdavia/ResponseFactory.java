package io.obdavia;

import io.obdavia.core.communication.ble.CommandPayloadUnknownException;

import java.util.Locale;

/**
 * Builds the response object for a message a device sent: the command id picks the response type
 * from the command table of the device's type (smart locks, opener, smart door, box, bridge, fob, keypad, keypad 2,
 * door sensor), or else from
 * the device information commands; the command's transformer decodes the payload, and the
 * response keeps the channel it came in on.
 */
public final class ResponseFactory {

    /** The channel of messages relayed over the web socket (see BleResponse). */
    private static final int SOCKET_CHANNEL = 6;

    /** The bridge's device type (its messages come in through BridgeIndicationRegistrar). */
    private static final int BRIDGE = 10;

    /** The maintenance devices' types: fob, keypad, door sensor and keypad 2 (their indication registrars). */
    private static final int FOB = 11;
    private static final int KEYPAD = 12;
    private static final int DOOR_SENSOR = 15;
    private static final int KEYPAD_2 = 16;

    private ResponseFactory() {
    }

    /** A secured message the web socket relayed for a device of the given type. */
    public static BleResponse create(short commandId, byte[] data, int deviceType, int authId)
            throws CommandPayloadUnknownException {
        return create(commandId, data, SOCKET_CHANNEL, authId, deviceType);
    }

    /** A message of a device of the given type that came in on the given channel. */
    public static BleResponse create(short commandId, byte[] data, int channel, int authId, int deviceType)
            throws CommandPayloadUnknownException {
        CommandDefinition command = findCommand(commandId, deviceType);
        if (command == null) {
            throw new CommandPayloadUnknownException(String.format(Locale.ENGLISH,
                    "no response type for command %04X of device type %d", commandId, deviceType));
        }
        BleResponse response = command.getTransformer().transform(command, data, authId);
        response.setChannel(channel);
        return response;
    }

    private static CommandDefinition findCommand(short commandId, int deviceType) {
        CommandDefinition command;
        switch (deviceType) {
            case BridgeAuthKinds.OPENER:
                command = CommandType3.byCommandId(commandId);
                break;
            case BridgeAuthKinds.DOOR:
                command = NukiCommand.byCommandId(commandId);
                break;
            case BridgeAuthKinds.BOX:
            case BRIDGE:
                command = MessageType2.byCommandId(commandId);
                break;
            case FOB:
                command = MessageCommand.byCommandId(commandId);
                break;
            case KEYPAD:
                command = CommandType2.byCommandId(commandId);
                break;
            case KEYPAD_2:
                command = CommandType.byCommandId(commandId);
                break;
            case DOOR_SENSOR:
                command = CommandTable.DoorSensorReply.byCommandId(commandId);
                break;
            default:
                command = CommandType4.byCommandId(commandId);
                break;
        }
        return command != null ? command : DeviceInfoCommand.byCommandId(commandId);
    }
}
