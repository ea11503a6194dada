/*
 * Injects the activity, cast to ManageDoorActivity, through the component of a lazily built
 * ActivityComponentManager. Injection is triggered by a context-available listener added in the
 * constructor. After the base onCreate, the activity takes a ViewModelHolder from the manager and
 * supplies the default creation extras when the holder needs them. onDestroy clears it. The
 * manager is built at most once, and inject acts only once.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import io.obdavia.door.ManageDoorActivity;

/** Base activity that lazily creates its component manager and injects the activity once a context is available. */
public abstract class ToolbarActivity extends BaseActivity implements ComponentManager {
    public ViewModelHolder stateHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public ToolbarActivity() {
        // Adding the listener during construction puts it in place before the activity receives a
        // context.
        addInjectionListener();
    }

    private void addInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                ToolbarActivity.this.inject();
            }
        });
    }

    private void initStateHolder() {
        // The holder is fetched only under a ApplicationComponentManagerHolder. Otherwise it stays null, which
        // is why onDestroy checks for null.
        if (getApplication() instanceof ApplicationComponentManagerHolder && (stateHolder = getComponentManager().getStateHolder()).needsExtras()) {
            stateHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // Re-checked under the lock so concurrent first calls create a single manager.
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
            // Marked before the injection call, so a repeat context event skips it.
            injected = true;
            ((ManageDoorActivityInjector) generatedComponent()).injectManageDoorActivity((ManageDoorActivity) ComponentLookup.unsafeCast(this));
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
        // The holder is cleared only after the base onDestroy has run.
        super.onDestroy();
        ViewModelHolder holder = stateHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
