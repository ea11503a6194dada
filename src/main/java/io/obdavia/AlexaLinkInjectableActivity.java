/*
 * Base activity that sets up dependency injection for AlexaLinkActivity. The constructor registers
 * a listener that calls inject() once the activity's context becomes available. inject() runs at
 * most once: it casts the generated component to AlexaLinkCallback and hands it this activity. The
 * component manager is created lazily under double-checked locking and is shared by
 * generatedComponent() and the view-model setup. onCreate fetches the view-model holder after the
 * superclass call and gives it creation extras, and onDestroy clears that holder.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.alexa.ui.activity.AlexaLinkActivity;

public abstract class AlexaLinkInjectableActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Set only inside initViewModelComponent, and only when the application implements
     * ApplicationComponentManagerHolder; otherwise it stays null and onDestroy skips clear().
     */
    public ViewModelHolder viewModelComponent;
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards inject() so that repeated context callbacks inject only once; it is set before the
     * call, so an injection that throws is not retried.
     */
    public boolean injected = false;

    public AlexaLinkInjectableActivity() {
        super();
        registerInjectListener();
    }

    /**
     * Registers an OnContextAvailableListener that will call inject().
     */
    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initViewModelComponent() {
        // The assignment inside the condition runs only if the application check passes, and
        // extras are set only when the holder reports that it needs them.
        if ((getApplication() instanceof ApplicationComponentManagerHolder)
                && (viewModelComponent = getComponentManager().getViewModelHolder())
                .needsExtras()) {
            this.viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // The volatile field plus the second check under componentLock give one manager per
        // activity, even when two threads make the first call at once.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates and returns an ActivityComponentManager.
     * Override to create a custom ActivityComponentManager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((AlexaLinkCallback) generatedComponent()).onAlexaLink((AlexaLinkActivity) ComponentLookup.cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed to HiltViewModelFactories as the one to build on.
        return HiltViewModelFactories.getActivityFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelComponent();
    }

    /**
     * Clears the view model component holder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.viewModelComponent != null) {
            viewModelComponent.clear();
        }
    }
}
