/*
 * Callback contract that hands an OpenerDigitalResetCableSettingsFragment to its implementer
 * through onResetCableSettingsFragment.
 */
package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerDigitalResetCableSettingsFragment;

public interface OpenerDigitalResetCableSettingsListener {
    void onResetCableSettingsFragment(OpenerDigitalResetCableSettingsFragment fragment);
}
