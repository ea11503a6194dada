/*
 * Contract for a keypad authorization entry: a numeric code, an authorization id, a list of
 * fingerprints and a copy method to duplicate the entry.
 */
package io.obdavia.core.communication.result;

import java.util.ArrayList;

public interface KeypadAuthEntry extends AuthEntry {

    void addFingerprint(final FingerprintEntry fingerprintEntry);

    KeypadAuthEntry copy();

    ArrayList<FingerprintEntry> getFingerprints();

    boolean containsFingerprint(final FingerprintEntry existingEntry);

    int getCode();

    void setAuthorizationId(final int authorizationId);

    void setCode(final int code);

    int getAuthorizationId();
}
