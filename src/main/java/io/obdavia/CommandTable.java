package io.obdavia;

/**
 * The command ids and payload layouts that the tree gives nowhere else, chosen once here so that the app's
 * operations and the device stand-in (stubs/hosts) speak the same protocol. The ids that the tree gives stand in
 * the request classes (getCommandId), in PacketFactory, and in the reply tables of each device type
 * (CommandType4: smart lock, CommandType3: opener, NukiCommand: door, MessageType2: box and bridge,
 * DeviceInfoCommand); a chosen id below names its request class and, where it has one, its reply's table entry,
 * and says the payload's layout (little-endian, as every command of the family).
 */
public final class CommandTable {

    private CommandTable() {
    }

    // ---- smart lock, box and the requests every type shares ----

    // ---- opener and door ----

    // ---- fob, keypad, door sensor, bridge, Wi-Fi, MQTT, Matter ----
}
