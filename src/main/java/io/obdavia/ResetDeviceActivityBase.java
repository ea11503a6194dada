/*
 * Sets up dependency injection for the reset-device activity. The constructor registers a listener
 * that injects the activity through a lazily built ActivityComponentManager. onCreate and
 * onDestroy tie a ViewModelHolder to the activity's life. View models are created by the Hilt
 * activity factory, which wraps the framework's default factory.
 */
package io.obdavia;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.reset.ResetDeviceActivity;

/**
 * The injecting base of {@link ResetDeviceActivity}: the activity component injects it once a context
 * is available, and its view models come from the component's factories.
 */
public abstract class ResetDeviceActivityBase extends BaseActivity implements ComponentManager {
    public ViewModelHolder lifecycleCallbacks;
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ResetDeviceActivityBase() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                ResetDeviceActivityBase.this.inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets this unlocked read see a fully built
        // manager, and the second check under the lock keeps two threads from each building one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        // The flag makes injection run at most once, even if the listener fires again.
        if (!this.injected) {
            this.injected = true;
            ((ActivityComponentBase) generatedComponent()).injectResetDeviceActivity((ResetDeviceActivity) ComponentLookup.cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // lifecycleCallbacks stays null when the application is not a component manager holder,
        // which is why onDestroy checks for null.
        if (getApplication() instanceof ApplicationComponentManagerHolder) {
            this.lifecycleCallbacks = getComponentManager().getViewModelHolder();
            // Extras are given only when the holder reports itself invalid, so a valid holder
            // keeps the extras it has.
            if (this.lifecycleCallbacks.isInvalid()) {
                this.lifecycleCallbacks.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.lifecycleCallbacks != null) {
            this.lifecycleCallbacks.clear();
        }
    }
}
