/*
 * Base for the data migration activity that ties injection into the activity lifecycle. The
 * constructor registers a context-available listener that injects the DataMigrationActivity once.
 * onCreate then sets up the view-model holder taken from the lazily built component manager, and
 * onDestroy clears it. View-model creation goes through a factory built from this activity and the
 * superclass default.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import io.obdavia.data_migration.ui.DataMigrationActivity;

public abstract class DataMigrationActivityBase extends BaseActivity implements ComponentManager {
    public ViewModelHolder viewModelHolder;
    /**
     * Volatile so the double-checked locking in getComponentManager hands other threads a fully
     * built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Constructs a DataMigrationActivityBase
     */
    public DataMigrationActivityBase() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available.
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    private void initInjector() {
        // The holder is assigned only when the application passes the instanceof test, because &&
        // stops early; otherwise it stays null, which onDestroy checks for.
        if (getApplication() instanceof ApplicationComponentManagerHolder
                && (viewModelHolder = getComponentManager().getViewModelHolder()).needsInitialization()) {
            viewModelHolder.initialize(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * @return The hilt generated component manager for managing android and activity injection
     * components.
     */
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

    /**
     * Creates the {@link ActivityComponentManager} for this activity; subclasses may override.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Injects the {@link DataMigrationActivity} once, when its context becomes available.
     */
    public void injectActivity() {
        // The flag makes repeat context callbacks no-ops, so injection happens at most once per
        // instance.
        if (!injected) {
            injected = true;
            ((DataMigrationComponent) generatedComponent()).inject(
                    (DataMigrationActivity) ComponentLookup.lookup(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInjector();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
