/*
 * Operation data whose device type is pinned to 3, which subclasses cannot override.
 */
package io.obdavia;

public abstract class AbstractFixedTypeCommand extends OperationData {

    public AbstractFixedTypeCommand(final int originalSize) {
        super(originalSize);
    }

    @Override
    public final int getDeviceType() {
        return 3;
    }
}
