package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerDigitalResetCableSettingsFragment;

/**
 * Entry point of the component through which DigitalResetCableSettingsFragmentBase injects its target.
 */
public interface DigitalResetCableSettingsListener {
    void onResetCableSettingsReady(OpenerDigitalResetCableSettingsFragment openerDigitalResetCableSettingsFragment);
}
