/*
 * Accepts only devices that are NukiElement instances, and reports itself as always enabled.
 */
package io.obdavia;

public class NukiTypeFilter
        extends BaseFilter {

    @Override
    public boolean accepts(BleDeviceBase bleDeviceBase) {
        return bleDeviceBase instanceof NukiElement;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
