package io.obdavia;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Hilt's view-model component builder over the graph's {@link ViewModelComponentBuilder}: Hilt's own
 * HiltViewModelFactory (hiltViewModel() on a navigation back stack entry) builds each view model's
 * component through it and takes the view model from the component's providers.
 */
public final class HiltViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private ViewModelComponentBuilder builder;

    public HiltViewModelComponentBuilder(ViewModelComponentBuilder builder) {
        this.builder = builder;
    }

    /** The graph's view-model keys (class names) as Hilt's key map; none of them is assisted. */
    public static Map<Class<?>, Boolean> keys(Iterable<String> names) {
        Map<Class<?>, Boolean> keys = new HashMap<>();
        for (String name : names) {
            try {
                keys.put(Class.forName(name, false, HiltViewModelComponentBuilder.class.getClassLoader()), false);
            } catch (ClassNotFoundException e) {
                // a key whose view model is not in the build has nothing to create
            }
        }
        return keys;
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        builder = builder.stateHandle(handle);
        return this;
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        builder = builder.viewModelLifecycle(lifecycle);
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new Component((BaseViewModelComponent) builder.build());
    }

    /** One view model's component, handing Hilt its view models' providers by class. */
    static final class Component implements ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        private final BaseViewModelComponent component;

        Component(BaseViewModelComponent component) {
            this.component = component;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            Map<Class<?>, Provider<ViewModel>> providers = new HashMap<>();
            for (Class<?> type : keys(component.getViewModelProviders().keySet()).keySet()) {
                providers.put(type, () -> (ViewModel) component.getViewModelProviders().get(type.getName()).get());
            }
            return providers;
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }
}
