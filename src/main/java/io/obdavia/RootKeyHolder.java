/*
 * Derives a root key from account and installation identifiers, a salt and a decoded static key.
 * It keeps the key in memory and hands callers copies of it.
 */
package io.obdavia;

import android.annotation.SuppressLint;

/**
 * Creates, stores and provides the root key.
 */
public class RootKeyHolder {
    public static final String TAG = "RootKeyUtil";

    public byte[] rootKey = null;

    /**
     * Creates a holder whose root key is derived from the given values.
     *
     * @return RootKeyHolder with the created content
     */
    public static RootKeyHolder create(final String accountUuid, final String installationUuid, final String salt, final String staticKey) {
        final RootKeyHolder holder = new RootKeyHolder();
        holder.init(accountUuid, installationUuid, salt, staticKey);
        return holder;
    }

    /**
     * Decodes the static key string to bytes and then delegates, so the salt arrives in the
     * parameter named macAddress.
     */
    public final void init(final String accountUuid, final String installationUuid, final String salt, final String staticKey) {
        final byte[] staticKeyBytes = KeyEncoding.decode(staticKey);

        initWithKeyBytes(accountUuid, installationUuid, salt, staticKeyBytes);
    }

    @SuppressLint("NewApi")
    public final void initWithKeyBytes(String accountUuid, String installationUuid, String macAddress, byte[] staticKeyBytes) {
        AppLog.debug(TAG, "initRootKey: sha256");
        // Overwrites any previously derived key, and the trailing true is passed to KeyDerivation
        // unchanged.
        rootKey = KeyDerivation.deriveKey(
                accountUuid,
                installationUuid,
                macAddress,
                staticKeyBytes,
                true);
    }

    /**
     * Returns a clone, so callers cannot alter the stored key, and a call before init throws
     * NullPointerException because rootKey is still null.
     */
    public byte[] getRootKey() {
        return rootKey.clone();
    }
}
