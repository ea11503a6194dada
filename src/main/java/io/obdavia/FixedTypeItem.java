/*
 * OperationData base whose device type is fixed at 14 and cannot be overridden.
 */
package io.obdavia;

public abstract class FixedTypeItem extends OperationData {

    public FixedTypeItem(int viewType) {
        super(viewType);
    }

    @Override
    public final int getDeviceType() {
        return 14;
    }
}
