/*
 * Factory that returns the Context held by a ContextHolder, checked with
 * Preconditions5.checkNotNull. provideContext() and get() do the same work.
 */
package io.obdavia;

import dagger.internal.Factory;

import android.content.Context;

public final class ContextProvider implements Factory {
    public final ContextHolder module;

    public ContextProvider(ContextHolder module) {
        this.module = module;
    }

    public final Context provideContext() {
        Context context = module.getContext();
        Preconditions5.checkNotNull(context);
        return context;
    }

    @Override
    public final Object get() {
        Context context = module.getContext();
        Preconditions5.checkNotNull(context);
        return context;
    }
}
