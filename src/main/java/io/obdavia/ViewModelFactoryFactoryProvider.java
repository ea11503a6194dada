package io.obdavia;

import java.util.Set;

/**
 * Makes the activity component's view-model factory maker from its key set and a view-model
 * component builder.
 */
public final class ViewModelFactoryFactoryProvider {
    private ViewModelFactoryFactoryProvider() {}

    public static ViewModelFactories.FactoryFactory newInstance(Set<String> keys, ViewModelComponentBuilder builder) {
        return new ViewModelFactories.FactoryFactory(keys, builder);
    }
}
