/*
 * Base for ManageSmartLockActivity. A context-available listener added in the constructor injects
 * the activity through its generated component. onCreate then obtains a view model holder from the
 * lazily created activity component manager and initializes it if the holder reports it should be.
 * The holder is cleared in onDestroy, and default view model factories come from the Hilt activity
 * factory.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;
import io.obdavia.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity;

public abstract class ManageSmartLockActivityBase extends BaseActivity implements ComponentManager {
    public ViewModelHolder helper;
    /**
     * Volatile so the double-checked lock in getComponentManager never hands out a half-built
     * manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public ManageSmartLockActivityBase() {
        // Added before any context exists, so inject runs as soon as the activity receives its
        // first one.
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                    inject();}
                });
    }

    private void injectIfNeeded() {
        // Only done when the application provides the components.
        if (getApplication() instanceof ApplicationComponentManagerHolder) {
            // Kept in a field only for onDestroy to clear; it stays null if the application does
            // not provide components.
            helper = this.getComponentManager().getHelper();

            if (helper.shouldInitialize()) {
                helper.initialize(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Set before injecting so a second context callback cannot inject the same instance
            // twice.
            injected = true;
            ((ManageSmartLockInjector) generatedComponent()).injectActivity((ManageSmartLockActivity) ComponentLookup.lookup(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release any helper references if the instance was used.
        if (helper != null) {
            helper.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
