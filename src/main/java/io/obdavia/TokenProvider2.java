/*
 * Dagger factory for the token string; get and provide return TokenModule.provideToken and throw
 * if it yields null.
 */
package io.obdavia;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class TokenProvider2 implements Factory<String> {

    @Override
    public String get() {
        return provide();
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(TokenModule.provideToken());
    }
}
