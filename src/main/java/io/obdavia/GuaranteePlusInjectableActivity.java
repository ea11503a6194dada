/*
 * Base activity that sets up dependency injection for GuaranteePlusActivity. A listener registered
 * in the constructor calls inject() when the activity's context becomes available. inject() runs
 * once and passes this activity to the generated component cast to GuaranteePlusCallback. The
 * component manager is created lazily under double-checked locking and is used both for injection
 * and for the view-model holder. After the superclass onCreate, the holder gets creation extras if
 * it needs them, and onDestroy clears it.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity;

public abstract class GuaranteePlusInjectableActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Remains null unless the application implements ApplicationComponentManagerHolder, in which
     * case onCreate fills it; onDestroy checks for null before clearing.
     */
    public ViewModelHolder viewModelComponent;
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Prevents a second injection if the context callback fires again; it is set before the call,
     * so an injection that throws is not retried.
     */
    public boolean injected = false;

    public GuaranteePlusInjectableActivity() {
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
        // The holder is assigned as a side effect of the condition, only after the application
        // check succeeds; extras are applied only when needsExtras() is true.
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
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a manager.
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
            ((GuaranteePlusCallback) generatedComponent()).onGuaranteePlus((GuaranteePlusActivity) ComponentLookup.cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Builds on the superclass factory, handing it to HiltViewModelFactories.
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
