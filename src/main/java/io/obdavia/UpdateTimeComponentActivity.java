/*
 * Base activity that injects an UpdateTimeActivity from a lazily created component once a context
 * becomes available. In onCreate, when the application is an ApplicationComponentManagerHolder, it
 * sets up a view-model holder, and onDestroy clears that holder. The component manager is created
 * at most once under a lock, and the injected flag limits injection to a single run.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.update_time.UpdateTimeActivity;

public abstract class UpdateTimeComponentActivity extends BaseActivity implements ComponentManager {
    public ViewModelHolder viewModelHolder;
    /**
     * Volatile for the double-checked creation in getComponentManager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public UpdateTimeComponentActivity() {
        // Registered in the constructor so the listener is in place before any context is
        // available.
        registerInjectCallback();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private void registerInjectCallback() {
        // Injection runs as soon as a context is available.
        OnContextAvailableListener listener = new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        };
        addOnContextAvailableListener(listener);
    }

    public void injectActivity() {
        // Prevents injection from running again if the listener fires more than once.
        if (!injected) {
            injected = true;
            ((UpdateTimeActivityInjector) generatedComponent()).injectUpdateTimeActivity((UpdateTimeActivity) ComponentLookup.unsafeCast(this));
        }
    }

    private void initViewModelHolder() {
        // Other application types leave viewModelHolder null, which onDestroy checks for before
        // clearing.
        if (getApplication() instanceof ApplicationComponentManagerHolder) {
            viewModelHolder =
                    getComponentManager().getViewModelHolder();
            // Extras are supplied only while the holder reports itself invalid, so a valid holder
            // keeps its existing extras.
            if (viewModelHolder.isInvalid()) {
                viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }


}
