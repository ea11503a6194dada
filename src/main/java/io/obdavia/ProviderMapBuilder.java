package io.obdavia;

import dagger.internal.MapBuilder;

import java.util.Map;

/**
 * Builds the view-model component's map from view-model class name to provider (Dagger's map
 * builder); the providers are of the view models' own types, so the map is typed where it is read.
 */
public final class ProviderMapBuilder {
    private final MapBuilder<String, InstanceProvider<?>> builder;

    private ProviderMapBuilder(int size) {
        builder = MapBuilder.newMapBuilder(size);
    }

    public static ProviderMapBuilder newBuilder(int size) {
        return new ProviderMapBuilder(size);
    }

    public ProviderMapBuilder put(String key, InstanceProvider<?> provider) {
        builder.put(key, provider);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V> Map<String, V> build() {
        return (Map<String, V>) (Map<String, ?>) builder.build();
    }
}
