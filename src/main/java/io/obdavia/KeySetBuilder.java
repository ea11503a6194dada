/*
 * Wraps Dagger's SetBuilder, so the view-model key set is filled by chained add calls and then
 * built once.
 */
package io.obdavia;

import dagger.internal.SetBuilder;

import java.util.Set;

/**
 * Builds the activity component's set of view-model keys (Dagger's set builder).
 */
public final class KeySetBuilder {
    private final SetBuilder<String> builder;

    private KeySetBuilder(int size) {
        // size is the expected number of keys and is passed on as the builder's capacity.
        builder = SetBuilder.newSetBuilder(size);
    }

    public static KeySetBuilder newBuilder(int size) {
        return new KeySetBuilder(size);
    }

    public KeySetBuilder add(String key) {
        builder.add(key);
        return this;
    }

    public Set<String> build() {
        return builder.build();
    }
}
