package io.obdavia;

import dagger.internal.Factory;

import android.content.Context;

public final class IdentifierResolver implements Factory<String> {
    /**
     * Fails through the precondition check if the store has no id for this context.
     */
    public static String resolveIdentifier(Context context) {
        return Preconditions5.checkProvided(InstanceIdStore.INSTANCE.getId(context));
    }
}
