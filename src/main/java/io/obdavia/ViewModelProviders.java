package io.obdavia;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * The old lifecycle-extensions entry: a ViewModelProvider over the owner's store and the given
 * factory.
 */
public final class ViewModelProviders {
    private ViewModelProviders() {}

    public static ViewModelProvider of(ViewModelStoreOwner owner, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(owner, factory);
    }
}
