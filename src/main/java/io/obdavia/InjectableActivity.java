/*
 * Activity base that wires dependency injection into the lifecycle. A context-available listener
 * registered in the constructor runs inject once, handing the activity to the component's
 * onChecklistRequested. The component manager is created lazily under a lock. When the application
 * holds a component manager, onCreate fetches a view-model holder from it and supplies the default
 * creation extras if it needs them. onDestroy clears that holder.
 */
package io.obdavia;

import io.obdavia.BaseActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.device_setup_checklist.ui.ChecklistActivity;

public abstract class InjectableActivity extends BaseActivity implements ComponentManager {
    public ViewModelHolder lifecycleHelper;
    /**
     * Volatile so the double-checked creation in getComponent publishes a fully built manager to
     * other threads.
     */
    public volatile ActivityComponentManager component;
    public final Object lock = new Object();
    /**
     * Guards inject so repeated context-available callbacks inject only once.
     */
    public boolean injected = false;

    public InjectableActivity() {
        // Registered in the constructor so the listener is in place before the activity's context
        // becomes available.
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    private void injectIfNeeded() {
        // When the application is not a component manager holder, lifecycleHelper stays null and
        // onDestroy has nothing to clear.
        if (getApplication() instanceof ApplicationComponentManagerHolder) {
            this.lifecycleHelper = getComponent().getViewModelHolder();
            if (this.lifecycleHelper.needsExtras()) {
                this.lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }


    @Override
    public final Object componentInstance() {
        return getComponent().activityComponent();
    }

    public final ActivityComponentManager getComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = this.createComponent();
                }
            }
        }
        return this.component;
    }

    public ActivityComponentManager createComponent() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            // Set before injecting, so a second call arriving during injection does nothing.
            this.injected = true;
            ((ChecklistListener) componentInstance()).onChecklistRequested((ChecklistActivity) ComponentLookup.cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models are created through
        // HiltViewModelFactories.
        return HiltViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.lifecycleHelper != null) {
            this.lifecycleHelper.clear();
        }
    }
}
