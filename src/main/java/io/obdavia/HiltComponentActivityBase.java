/*
 * Base activity that lazily creates one ActivityComponentManager and uses its generated component
 * to inject itself as a DeviceAuthorizationsActivity as soon as a context is available. onCreate
 * then takes a ViewModelHolder from the component manager and gives it creation extras if it is
 * invalid, and onDestroy clears it. The default view model factory is wrapped by
 * HiltViewModelFactories.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity;

public abstract class HiltComponentActivityBase extends BaseActivity
        implements ComponentManager {

    /**
     * volatile lets other threads see a fully created manager through the check outside the lock.
     */
    public volatile ActivityComponentManager
            componentManagerInstance;

    public final Object componentLock = new Object();
    public boolean injected = false;
    public ViewModelHolder viewModelHolder;

    public HiltComponentActivityBase() {

        // The listener is registered in the constructor so injection runs during
        // ComponentActivity's onCreate, before injectOnCreate reads the component manager.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        // inject as soon as a context is available
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectOnCreate() {
        // Outside such an application viewModelHolder stays null, which is why onDestroy checks
        // it.
        if (getApplication() instanceof ApplicationComponentManagerHolder) {
            viewModelHolder = componentManager().getViewModelHolder();
            if (viewModelHolder.isInvalid()) {
                viewModelHolder.setExtras(getDefaultViewModelCreationExtras());

            }
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no manager exists, and
     * createComponentManager runs at most once per activity.
     */
    public final ActivityComponentManager componentManager() {
        // get the cached result if it exists
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    // if we don't, lock and call creation method
                    componentManagerInstance = createComponentManager();
                }
            }
        }

        return componentManagerInstance;

    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        // The flag makes injection happen once even if the context listener fires again.
        if (!injected) {
            injected = true;
            ((DeviceAuthorizationsComponent) generatedComponent())

                    .injectDeviceAuthorizationsActivity((DeviceAuthorizationsActivity) ComponentLookup.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the fallback that HiltViewModelFactories wraps.
        return HiltViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectOnCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped the holder because the application was not an
        // ApplicationComponentManagerHolder.
        if (viewModelHolder != null) {
            viewModelHolder.clear();

        }
    }
}
