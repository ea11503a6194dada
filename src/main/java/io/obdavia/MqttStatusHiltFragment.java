/*
 * Base fragment that injects MQTTStatusFragment through MqttStatusFragmentComponent and hands out
 * a wrapped context. On attach, ensureContextWrapper builds one ContextWrapper around the host
 * context and records whether that context passes ContextCheck.isHiltContext. injectFragment then
 * runs once, guarded by the injected flag. getContext returns the wrapper, and the layout inflater
 * is cloned into a context from HiltContextHelper. The component manager is built lazily under
 * componentLock.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.mqtt.ui.fragment.MQTTStatusFragment;

public abstract class MqttStatusHiltFragment extends Fragment
        implements ComponentManager<Object> {
  /** The lazily-initialized cached reference to the top level component manager. */
  public volatile HiltContextHelper componentManager;

  public final Object componentLock = new Object();

  // If true, the fragment has already been injected.
  public boolean injected = false;

  /**
   * Built once by ensureContextWrapper and reused afterwards. contextInitialized holds the
   * ContextCheck result for the host context seen at that moment.
   */
  public ContextWrapper contextWrapper;
  public boolean contextInitialized = false;

  public MqttStatusHiltFragment() {}

  /**
   * @param contentLayoutId Content layout id to be passed to Fragment(int) constructor.
   */
  public MqttStatusHiltFragment(int contentLayoutId) {
    super(contentLayoutId);
  }
  /**
   * Only the first call does work, so a later host context never replaces the wrapper.
   * onAttach(Activity) checks that the activity still matches.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
      contextInitialized = ContextCheck.isHiltContext(super.getContext());
    }
  }

  public final HiltContextHelper getComponentManager() {
    // Double-checked locking on the volatile field, so concurrent first calls still produce a
    // single HiltContextHelper.
    if (componentManager == null) {
      synchronized (componentLock) {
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
    return getComponentManager().generatedComponent();
  }

  public void injectFragment() {
    // The flag is set before inject, so the two onAttach paths inject only once between them.
    if (!injected) {
      injected = true;
      ((MqttStatusFragmentComponent) generatedComponent()).inject((MQTTStatusFragment) ComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when there is no host context and contextInitialized is false. Otherwise
    // the existing wrapper, or a newly built one, is returned.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.createFragmentFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The framework's onAttach(Context) also calls onAttach(Activity) when the host is an
    // activity, so both overloads run. The wrapper check and the injected flag keep the work to a
    // single pass.
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning makes inflated views receive the context built by HiltContextHelper instead of the
    // plain host context.
    return inflater.cloneInContext(
        HiltContextHelper.createInflaterContext(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrapper = contextWrapper;
    // Fails when an existing wrapper belongs to a different activity, for example when a retained
    // fragment is attached to a new activity. A null wrapper always passes.
    Preconditions4.checkState(wrapper == null || HiltContextHelper.unwrapActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }
}
