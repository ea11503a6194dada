/*
 * Wires dependency injection into the device settings activity. The constructor registers a
 * listener that injects once the context is available. The component manager is created lazily,
 * once, and shared by both injection and the view-model holder. onCreate sets the holder up, and
 * onDestroy clears it.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;
import io.obdavia.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ui.activity.general.DeviceSettingsActivity;

public abstract class DeviceSettingsActivityBase extends BaseActivity implements ComponentManager {
    public ViewModelHolder lifecycleCallbacks;
    /**
     * Volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public DeviceSettingsActivityBase() {
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                DeviceSettingsActivityBase.this.inject();
            }
        });
    }

    private void injectIfNeeded() {
        // Without an application that holds the application component the holder is never set, and
        // onDestroy then skips clearing it.
        if (getApplication() instanceof ApplicationComponentManagerHolder) {
            ViewModelHolder viewModelHolder = getComponentManager().getViewModelHolder();
            this.lifecycleCallbacks = viewModelHolder;
            if (viewModelHolder.isAvailable()) {
                // The holder is initialized with the default creation extras only when it reports
                // itself available.
                this.lifecycleCallbacks.initialize(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            // The lock is taken only while the manager is still missing, and the check is repeated
            // inside it, so two threads never create two managers.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override // io.obdavia.ComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        // The flag makes a second inject call do nothing, so fields are injected once.
        if (!this.injected) {
            this.injected = true;
            ((DeviceSettingsActivityInjector) generatedComponent()).inject((DeviceSettingsActivity) ComponentLookup.cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped, so view models this activity requests come from the
        // injected factory.
        return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewModelHolder viewModelHolder = this.lifecycleCallbacks;
        // Null when injectIfNeeded skipped setting the holder.
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }
}
