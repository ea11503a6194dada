/*
 * Interface with a single method that receives the keypad pairing update-required fragment.
 */
package io.obdavia;

import io.obdavia.keypad.fragment.KeypadPairingUpdateRequiredFragment;

public interface KeypadPairingComponent {
    public void onPairingUpdateRequired(KeypadPairingUpdateRequiredFragment fragment);
}
