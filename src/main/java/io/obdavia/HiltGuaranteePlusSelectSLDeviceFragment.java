/*
 * Base fragment that connects a GuaranteePlusSelectSLDeviceFragment to Hilt dependency injection.
 * On attach it wraps the host context through HiltContextHelper, lazily creates a single component
 * manager, and injects the concrete fragment once through GuaranteePlusSelectSLDeviceComponent.
 * getContext, the layout inflater and the default ViewModel factory hand out the wrapped or
 * Hilt-backed versions, so the views and view models this fragment builds see the same setup. The
 * wrapper exists only after initContext has run, which happens in onAttach or in a getContext call
 * made once a base context exists.
 */
package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusSelectSLDeviceFragment;

public abstract class HiltGuaranteePlusSelectSLDeviceFragment extends Fragment implements GeneratedComponentManager {
  // Context wrapper created once the fragment has a context.
  public ContextWrapper contextWrapper;

  /**
   * Set together with the wrapper from ContextCheck.isGetContextFixDisabled; when true, getContext
   * keeps returning the wrapper even after the base context has become null.
   */
  public boolean hasHiltContext;

  // Holds the ComponentManager instance.
  public volatile ComponentManager componentManager;

  // Lock for component manager creation.
  public final Object componentLock = new Object();

  // Whether injection has already happened.
  public boolean injected = false;

  @Override
  public final Object generatedComponent()  {
    return getComponentManager().generatedComponent();
  }

  /**
   * Double-checked locking: the volatile field lets later calls skip the lock, and the second null
   * test inside the lock stops two threads from each creating a manager.
   */
  public final ComponentManager getComponentManager() {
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
   * Creates the ComponentManager.
   */
  public ComponentManager createComponentManager() {
    return new HiltContextHelper(this);
  }

  /**
   * Wrapper and flag are built only once; later attaches keep the first wrapper, which
   * onAttach(Activity) checks against the new activity.
   */
  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
      hasHiltContext = ContextCheck.isGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Injects this fragment once.
   */
  public void injectOnce() {
    if (!injected) {
      // The flag is set before injecting, so the other onAttach overload, or a retry after inject
      // throws, never injects a second time.
      injected = true;
      GuaranteePlusSelectSLDeviceComponent guaranteePlusSelectSLDeviceComponent = (GuaranteePlusSelectSLDeviceComponent) generatedComponent();
      GuaranteePlusSelectSLDeviceFragment guaranteePlusSelectSLDeviceFragment = (GuaranteePlusSelectSLDeviceFragment) ComponentLookup.unsafeCast(this);
      guaranteePlusSelectSLDeviceComponent.inject(guaranteePlusSelectSLDeviceFragment);
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach the base context is null and the flag is false, so this returns null
    // as a plain fragment would, instead of wrapping a missing context.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so ViewModels requested through this fragment are created through
    // HiltViewModelFactories.
    return HiltViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());

  }

  @Override
  public void onAttach(Context context) {
    // Both onAttach overloads call initContext and injectOnce; their guards turn the repeated
    // calls into no-ops.
    super.onAttach(context);
    initContext();
    injectOnce();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects re-attaching a retained fragment to another activity: an existing wrapper must
    // resolve to this same activity.
    Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
        + " should not be retained.");

    initContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a context that HiltContextHelper builds from this fragment, so
    // inflated views receive that context instead of the host's.
    return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
  }

  public HiltGuaranteePlusSelectSLDeviceFragment() {
    super();
  }

  public HiltGuaranteePlusSelectSLDeviceFragment(int contentLayoutId) {
    super(contentLayoutId);
  }
}
