/*
 * Resolves an id string for a Context from InstanceIdStore.INSTANCE, passed through
 * Preconditions5.checkProvided before it is returned.
 */
package io.obdavia;


import android.content.Context;

public final class IdentifierResolver implements Provider<String> {
    public static String resolveIdentifier(Context context) {
        return Preconditions5.checkProvided(InstanceIdStore.INSTANCE.getId(context));
    }
}
