/*
 * Supplies the fully qualified class name of the NFC view model.
 */
package io.obdavia;

public final class NfcViewModelName {

    public static String getViewModelName() {
        return "io.obdavia.nfc.NfcViewModel";
    }
}
