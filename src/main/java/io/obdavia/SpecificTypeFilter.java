/*
 * Accepts only SpecificDevice instances, rejecting null, and always reports itself enabled.
 */
package io.obdavia;

public class SpecificTypeFilter extends BaseFilter {
    @Override
    public boolean accepts(final BleDeviceBase device) {
        return device instanceof SpecificDevice;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
