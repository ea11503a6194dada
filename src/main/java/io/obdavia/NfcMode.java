package io.obdavia;

/**
 * How a keypad's NFC reader is used: off, unlocking through the app, or as a smart-home (Aliro)
 * reader. value is the number stored in the keypad's nfcMode.
 */
public enum NfcMode {
    NFC_MODE_OFF(0),
    NFC_MODE_NUKI_APP(1),
    NFC_MODE_ALIRO(2);

    public final int value;

    NfcMode(int value) {
        this.value = value;
    }
}
