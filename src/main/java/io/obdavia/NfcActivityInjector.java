/*
 * Declares one method that takes an NfcActivity for injection.
 */
package io.obdavia;

import io.obdavia.nfc.NfcActivity;

public interface NfcActivityInjector {
    void injectNfcActivity(NfcActivity nfcActivity);
}
