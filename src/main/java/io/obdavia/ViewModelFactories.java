package io.obdavia;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Set;

/**
 * The activity component's view-model factory maker (Hilt's InternalFactoryFactory).
 */
public final class ViewModelFactories {
    private ViewModelFactories() {}

    /** The view-model factory a screen's base fragment is given; a plain ViewModelProvider.Factory. */
    public interface ViewModelFactory extends ViewModelProvider.Factory {

        /** The host activity's own (injecting) factory, as the base fragments are given it. */
        static ViewModelFactory of(ComponentActivity host) {
            ViewModelProvider.Factory delegate = host.getDefaultViewModelProviderFactory();
            return new ViewModelFactory() {
                @Override
                public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
                    return delegate.create(modelClass, extras);
                }
            };
        }
    }

    /** Wraps a default factory so that the listed view models come from the view-model component. */
    public static final class FactoryFactory {
        public final Set<String> keys;
        public final ViewModelComponentBuilder builder;

        public FactoryFactory(Set<String> keys, ViewModelComponentBuilder builder) {
            this.keys = keys;
            this.builder = builder;
        }

        public ViewModelProvider.Factory fromActivity(ComponentActivity activity, ViewModelProvider.Factory delegate) {
            return new HiltViewModelFactories.Factory(new HiltViewModelFactories.ViewModelFactoryEntryPoint() {
                @Override
                public Set<String> viewModelKeys() {
                    return keys;
                }

                @Override
                public ViewModelComponentBuilder viewModelComponentBuilder() {
                    return builder;
                }
            }, delegate);
        }
    }
}
