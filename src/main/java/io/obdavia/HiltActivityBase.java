/*
 * Injects the activity, cast to SmartHostingSubscriptionActivity, through the component of a
 * lazily built ActivityComponentManager. Injection is triggered by a context-available listener
 * registered at construction. After the base onCreate, the activity fetches a ViewModelHolder from
 * the manager and, when the holder asks for them, gives it the default view-model creation extras.
 * onDestroy clears that holder. The manager is built at most once, and inject acts only once.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity;

/** Base activity that lazily creates its component manager and injects the activity once a context is available. */
public abstract class HiltActivityBase extends BaseActivity implements ComponentManager {
    public ViewModelHolder stateHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public HiltActivityBase() {
        // Registering in the constructor puts the listener in place before any context becomes
        // available.
        addInjectionListener();
    }

    private void addInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltActivityBase.this.inject();
            }
        });
    }

    private void initStateHolder() {
        // Extras are set only under a ApplicationComponentManagerHolder, and only when the holder reports it
        // needs them. Otherwise stateHolder stays null.
        if (getApplication() instanceof ApplicationComponentManagerHolder && (stateHolder = getComponentManager().getStateHolder()).needsExtras()) {
            stateHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // Checked again under the lock, so concurrent callers get one shared manager.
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
            // Set before the injection call, so a second context-available event does not inject
            // again.
            injected = true;
            ((SmartHostingSubscriptionActivityInjector) generatedComponent()).injectSmartHostingSubscriptionActivity((SmartHostingSubscriptionActivity) ComponentLookup.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory rather than replacing it.
        return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initStateHolder();
    }

    @Override
    public void onDestroy() {
        // The holder is cleared after the base onDestroy. It is null if the application check
        // failed or onCreate never reached it.
        super.onDestroy();
        ViewModelHolder holder = stateHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
