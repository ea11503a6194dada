/*
 * Base activity that connects the invitation-redeeming screen to Hilt. Injection is registered in
 * the constructor and runs when the context becomes available, through a component from a lazily
 * created, lock-guarded manager. onCreate fetches a view model holder when the application
 * provides components, and onDestroy clears it.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;
import io.obdavia.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;

public abstract class RedeemInvitationHiltActivity extends BaseActivity implements ComponentManager {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ViewModelHolder viewModelComponent;

    public RedeemInvitationHiltActivity() {
        // Injection is deferred to the context-available callback, because the component can only
        // be reached once the activity has a context.
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                RedeemInvitationHiltActivity.this.inject();
            }
        });
    }

    private void initViewModelComponent() {
        // Without a component-providing application, viewModelComponent stays null, and onDestroy
        // then skips clearing it.
        if (getApplication() instanceof ApplicationComponentManagerHolder) {
            this.viewModelComponent = getComponentManager().getViewModelHolder();
            // Creation extras are handed to the holder only when it reports that it still needs
            // them.
            if (this.viewModelComponent.needsExtras()) {
                this.viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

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
        // The injected flag guards against a second injection if the callback fires again.
        if (!this.injected) {
            this.injected = true;
            ((RedeemInvitationActivityInjector) generatedComponent()).injectRedeemInvitationActivity((RedeemInvitationActivity) ComponentLookup.cast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initViewModelComponent found no component-providing application.
        if (this.viewModelComponent != null) {
            this.viewModelComponent.clear();
        }
    }
}
