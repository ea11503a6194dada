package io.obdavia;

import dagger.internal.Factory;

/**
 * Provider whose value must be non-null; checkProvided guards the module result.
 */
public final class StringProvider3 implements Factory<String> {
    public static String provideString() {
        return Preconditions5.checkProvided(StringModule.provideString());
    }
}
