/*
 * Builds a value from a Context and names the factory classes it depends on.
 */
package io.obdavia;

import android.content.Context;

import java.util.List;

public interface ContextualFactory<T> {
    T create(Context context);

    List<Class<? extends ContextualFactory<?>>> getDependencies();
}
