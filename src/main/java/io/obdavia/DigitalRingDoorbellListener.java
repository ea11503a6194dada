package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerDigitalRingDoorbellConfigurationFragment;

/**
 * Entry point of the component through which DigitalRingDoorbellConfigurationFragmentBase injects its target.
 */
public interface DigitalRingDoorbellListener {
    void onRingDoorbellConfigurationReady(OpenerDigitalRingDoorbellConfigurationFragment openerDigitalRingDoorbellConfigurationFragment);
}
