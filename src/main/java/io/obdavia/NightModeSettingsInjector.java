package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerNightModeSettingsFragment;

/**
 * Injection hook for the smart lock's night mode settings screen.
 */
public interface NightModeSettingsInjector {

    void injectIntoKeyturnerNightModeSettings(KeyturnerNightModeSettingsFragment fragment);
}
