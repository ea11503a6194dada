/*
 * Fixes the device type at 3 for all subclasses, because getDeviceType is final.
 */
package io.obdavia;

public abstract class FixedTypeCommand extends SecureCommand implements Sizable {
    public FixedTypeCommand(int command) {
        super(command);
    }

    @Override
    public final int getDeviceType() {
        return 3;
    }
}
