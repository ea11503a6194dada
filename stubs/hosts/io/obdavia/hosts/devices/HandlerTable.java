// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import java.util.HashMap;
import java.util.Map;

/**
 * A family's answers, by id: the commands it takes ({@link #command}) and the messages the request-data command
 * (command 1) may ask it for ({@link #message}, the id of the message wanted, as the app's reply tables name it). A
 * command or message with no handler is refused with a bad-parameter error, as a device refuses what it does not know.
 */
public final class HandlerTable<D extends Device> {

    private final Map<Integer, CommandHandler<D>> commands = new HashMap<>();
    private final Map<Integer, CommandHandler<D>> messages = new HashMap<>();

    public HandlerTable<D> command(int commandId, CommandHandler<D> handler) {
        commands.put(commandId, handler);
        return this;
    }

    public HandlerTable<D> message(int messageId, CommandHandler<D> handler) {
        messages.put(messageId, handler);
        return this;
    }

    @SuppressWarnings("unchecked")
    void handleCommand(Device device, Command command) {
        CommandHandler<D> handler = commands.get(command.id);
        if (handler == null) {
            command.error(Device.ERROR_BAD_PARAMETER);
        } else {
            handler.handle((D) device, command);
        }
    }

    /** Answers a request for the message with the given id: its handler replies with it. */
    @SuppressWarnings("unchecked")
    void handleMessageRequest(Device device, Command command, int messageId) {
        CommandHandler<D> handler = messages.get(messageId);
        if (handler == null) {
            command.error(Device.ERROR_BAD_PARAMETER);
        } else {
            handler.handle((D) device, command);
        }
    }
}
