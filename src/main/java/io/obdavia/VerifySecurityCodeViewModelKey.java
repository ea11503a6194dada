package io.obdavia;

import dagger.internal.Factory;

public final class VerifySecurityCodeViewModelKey implements Factory<String> {
    public static String getViewModelKey() {
        // The value is fetched again on every call; nothing is cached here.
        return Preconditions5.checkProvided(SecurityCodeViewModelClass.provide());
    }
}
