package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterRedeemCodeSelectDeviceFragment;

/**
 * Entry point of the component through which MatterRedeemCodeSelectDeviceHiltBase injects its target.
 */
public interface MatterRedeemCodeInjector {
    void injectRedeemFragment(MatterRedeemCodeSelectDeviceFragment matterRedeemCodeSelectDeviceFragment);
}
