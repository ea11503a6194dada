/*
 * Base fragment that sets up dependency injection for MQTTConfigureSuccessFragment. On attach it
 * builds a context wrapper once through HiltContextHelper. It then injects the fragment through
 * the generated component, which componentManager creates lazily. getContext, the view model
 * factory and the layout inflater all hand out the wrapped or Hilt-routed versions, so views and
 * view models see the injection context. The injected flag limits injection to one call across
 * both onAttach overloads.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.mqtt.ui.fragment.MQTTConfigureSuccessFragment;

public abstract class HiltMqttConfigureSuccessFragment extends Fragment implements ComponentManager {

    /**
     * Built by the first initContext call and kept from then on; onAttach(Activity) checks that
     * its activity matches the new one.
     */
    public ContextWrapper contextWrapper;
    /**
     * Records whether the base context was valid when the wrapper was built. When true, getContext
     * keeps returning the wrapper after the base context becomes null.
     */
    public boolean contextWrapperReady;
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before inject runs, so a second attach, or a call made during injection, does nothing.
     */
    public boolean injected = false;

    public HiltMqttConfigureSuccessFragment() {
    }

    public HiltMqttConfigureSuccessFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initContext() {
        // Only the first call builds the wrapper, and later calls keep it even if the base context
        // has changed.
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            contextWrapperReady = ContextCheck.isValidContext(super.getContext());
        }
    }

    /**
     * Double-checked locking. The volatile field lets later calls skip the lock, and the second
     * check stops two threads from each creating a HiltContextHelper.
     */
    public final HiltContextHelper componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void injectFragment() {
        if (!injected) {
            // Setting the flag first means a second call made while inject is running does
            // nothing.
            injected = true;
            ((MqttConfigureComponent) generatedComponent()).inject((MQTTConfigureSuccessFragment) ComponentLookup.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach, because both conditions hold; otherwise it returns
        // the wrapper, building it if needed.
        if (super.getContext() == null && !contextWrapperReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the default factory to HiltViewModelFactories.createFactory, and the result
        // becomes the factory for this fragment's view models.
        return HiltViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach must run first, so that super.getContext returns the attached context
        // when initContext builds the wrapper from it.
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here get a context built by HiltContextHelper rather than the inflater's
        // own.
        return layoutInflater.cloneInContext(HiltContextHelper.createInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentWrapper = contextWrapper;
        // Passes when no wrapper exists yet or when the wrapper unwraps to this same activity, so
        // reattaching a kept fragment to a new activity fails the check.
        boolean sameActivity = currentWrapper == null || HiltContextHelper.unwrapActivity(currentWrapper) == activity;
        Preconditions4.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }
}
