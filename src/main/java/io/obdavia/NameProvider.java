package io.obdavia;

import dagger.internal.Factory;

public final class NameProvider implements Factory<String> {

    /**
     * Wraps the configured name in qZ2.d before returning it.
     */
    public static String createName() {
        return qZ2.d(ConfigNames2.provideName());
    }
}
