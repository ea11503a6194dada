// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

/**
 * How a device answers one command (or, in a family's message table, one message that the request-data command asks
 * for): it reads the command's payload, changes the device's state and replies through the command (reply, accepted,
 * complete, error). A family registers one handler per command id in its {@link HandlerTable}.
 */
@FunctionalInterface
public interface CommandHandler<D extends Device> {

    void handle(D device, Command command);
}
