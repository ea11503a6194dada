package io.obdavia;

import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusSelectSLDeviceFragment;

/**
 * Entry point of the component through which HiltGuaranteePlusSelectSLDeviceFragment injects its target.
 */
public interface GuaranteePlusSelectSLDeviceComponent {
    void inject(GuaranteePlusSelectSLDeviceFragment guaranteePlusSelectSLDeviceFragment);
}
