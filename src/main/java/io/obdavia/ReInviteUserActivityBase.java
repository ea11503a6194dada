/*
 * Base activity that wires dependency injection and ViewModel setup for ReInviteUserActivity. The
 * constructor registers a listener so inject runs as soon as a context is attached. inject asks
 * the lazily built component to inject this object cast to ReInviteUserActivity, so subclasses
 * must be that type. onCreate then fetches a ViewModelHolder from the component manager, and
 * onDestroy clears it.
 */
package io.obdavia;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.data_migration.reinvite_users.ReInviteUserActivity;

public abstract class ReInviteUserActivityBase extends ComponentActivity implements ComponentManager {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ViewModelHolder viewModelLifecycle;

    public ReInviteUserActivityBase() {
        setupInjectionCallback();
    }

    private void setupInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // io.obdavia.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                ReInviteUserActivityBase.this.inject();
            }
        });
    }

    private void initViewModelOwner() {
        // Without an application of this type no holder is fetched, viewModelLifecycle stays null
        // and onDestroy skips the clear.
        if (!(getApplication() instanceof ApplicationComponentManagerHolder)) {
            return;
        }
        ViewModelHolder holder = getComponentManager().getViewModelHolder();
        this.viewModelLifecycle = holder;
        if (holder.needsCreationExtras()) {
            this.viewModelLifecycle.setCreationExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override // io.obdavia.ComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile field lets readers skip the lock once it is set, and
     * the second null check inside the lock keeps concurrent first callers from building two
     * managers.
     */
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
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

    public void inject() {
        // The flag makes every call after the first do nothing, so members are injected at most
        // once.
        if (!this.injected) {
            this.injected = true;
            ((ReInviteInjector) generatedComponent()).injectReInviteUserActivity((ReInviteUserActivity) ComponentLookup.cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the activity and the factory from super to HiltViewModelFactories.forActivity,
        // which supplies the factory used for this activity's ViewModels.
        return HiltViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelOwner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewModelHolder holder = this.viewModelLifecycle;
        if (holder != null) {
            holder.clear();
        }
    }
}
