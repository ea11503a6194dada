/*
 * Callback interface whose single method receives a Keypad2NfcSmartHomeModeEnabledFragment.
 */
package io.obdavia;

import io.obdavia.keypad.tap_to_unlock.Keypad2NfcSmartHomeModeEnabledFragment;

public interface SmartHomeModeListener {
    void onSmartHomeModeEnabled(Keypad2NfcSmartHomeModeEnabledFragment fragment);
}
