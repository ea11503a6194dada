/*
 * Supplies the fully qualified class name of the keypad pairing-update-required view model as a
 * string.
 */
package io.obdavia;

public final class KeypadPairingUpdateRequiredViewModelName {
    public static String getClassName() {
        return "io.obdavia.keypad.viewmodel.KeypadPairingUpdateRequiredViewModel";
    }
}
