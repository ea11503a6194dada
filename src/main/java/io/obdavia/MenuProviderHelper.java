/*
 * Keeps an ordered list of menu providers, passes every menu callback to them in the order they
 * were added, and runs onChanged whenever the list changes. A provider bound to a lifecycle is
 * added and removed as that lifecycle passes the given state, through a ProviderObserver that
 * holds the registered observer.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuProviderHelper {
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot and a callback may add or remove
     * providers without disturbing the current loop.
     */
    public final CopyOnWriteArrayList<MenuProvider> menuProviders = new CopyOnWriteArrayList<>();
    public final Map<MenuProvider, ProviderObserver> providerObservers = new HashMap<>();
    public final Runnable onChanged;

    public MenuProviderHelper(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    /**
     * Duplicates are not rejected; adding the same provider twice makes it receive every callback
     * twice.
     */
    public void addProvider(MenuProvider provider) {
        menuProviders.add(provider);
        onChanged.run();
    }

    @SuppressLint("LambdaLast")
    public void addMenuProvider(final MenuProvider provider,
                                LifecycleHolder owner,
                                Lifecycle.State state) {
        Lifecycle lifecycle = owner.getLifecycle();
        // Binding a provider again first detaches its earlier observer, so only the latest
        // lifecycle and state control it.
        ProviderObserver existing = providerObservers.remove(provider);
        if (existing != null) {
            existing.detach();
        }
        // Example with state STARTED: ON_START adds the provider, ON_STOP only takes it off the
        // list and keeps the observer for a later ON_START, and ON_DESTROY removes it and detaches
        // the observer. ON_DESTROY is tested before downFrom, so with state CREATED, whose
        // downFrom event is also ON_DESTROY, the full removal applies.
        LifecycleEventObserver eventObserver = (owner1, event) -> {
            if (event == Lifecycle.Event.upTo(state)) {
                addProvider(provider);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                removeProvider(provider);
            } else if (event == Lifecycle.Event.downFrom(state)) {
                MenuProviderHelper.this.menuProviders.remove(provider);
                MenuProviderHelper.this.onChanged.run();
            }
        };
        providerObservers.put(provider, new ProviderObserver(lifecycle, eventObserver));
    }

    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        for (MenuProvider menuProvider : menuProviders) {
            menuProvider.onCreateMenu(menu, menuInflater);
        }
    }

    public void onPrepareMenu(Menu menu) {
        for (MenuProvider menuProvider: menuProviders) {
            menuProvider.onPrepareMenu(menu);
        }
    }

    /**
     * Stops at the first provider that returns true, so providers added earlier take precedence.
     */
    public boolean onMenuItemSelected(MenuItem menuItem) {
        for (MenuProvider menuProvider: menuProviders) {
            if (menuProvider.onMenuItemSelected(menuItem)) {
                return true;
            }
        }
        return false;
    }

    public void onMenuClosed(Menu menu) {
        for (MenuProvider menuProvider: menuProviders) {
            menuProvider.onMenuClosed(menu);
        }
    }

    public void removeProvider(MenuProvider provider) {
        menuProviders.remove(provider);
        ProviderObserver observer = providerObservers.remove(provider);
        if (observer != null) {
            observer.detach();
        }
        onChanged.run();
    }

    public static class ProviderObserver {
        public final Lifecycle lifecycle;
        public LifecycleEventObserver observer;

        public ProviderObserver(Lifecycle lifecycle, LifecycleEventObserver observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
            lifecycle.addObserver(this.observer);
        }

        public void detach() {
            lifecycle.removeObserver(observer);
            observer = null;
        }
    }
}
