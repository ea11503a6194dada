package io.obdavia;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * The arguments of the keypad set-up's success screen: whether the keypad was set up for the
 * app's tap-to-unlock NFC mode, and whether it was paired with a device (it then reboots).
 */
public class KeypadSetupNavArgs implements NavArgs {
    public static final String KEYPAD_PAIRING_TYPE = "keypadPairingType";
    public static final String NUKI_PAIRING = "nukiPairing";

    private final boolean keypadPairingType;
    private final boolean nukiPairing;

    public KeypadSetupNavArgs(boolean keypadPairingType, boolean nukiPairing) {
        this.keypadPairingType = keypadPairingType;
        this.nukiPairing = nukiPairing;
    }

    @NonNull
    public static KeypadSetupNavArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(KeypadSetupNavArgs.class.getClassLoader());
        return new KeypadSetupNavArgs(bundle.getBoolean(KEYPAD_PAIRING_TYPE), bundle.getBoolean(NUKI_PAIRING));
    }

    public boolean keypadPairingType() {
        return keypadPairingType;
    }

    public boolean nukiPairing() {
        return nukiPairing;
    }
}
