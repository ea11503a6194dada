/*
 * Base fragment that ties a fragment to a Hilt generated component. On attach it wraps the host
 * context, then injects the concrete GuaranteePlusBuyFragment once through that component. The
 * component manager is built lazily under a lock and is shared by generatedComponent and inject.
 * getContext, the layout inflater and the default view model factory all hand out wrapped
 * versions, so views and view models resolve through the same component. Both onAttach overloads
 * call initializeContext before inject for that reason.
 */
package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider.Factory;

import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusBuyFragment;

public abstract class GuaranteePlusBuyFragmentBase extends Fragment implements GeneratedComponentManager {
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  /**
   * Volatile so that the unlocked null check in getComponentManager sees a fully built manager;
   * the second check under the lock creates it at most once.
   */
  public volatile HiltContextHelper componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public GuaranteePlusBuyFragmentBase() {
  }

  public GuaranteePlusBuyFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Runs only while componentContext is null, so the wrapper and the fix flag are set by the first
   * attach and reused afterwards.
   */
  private void initializeContext() {
    if (componentContext == null) {
      componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ContextCheck.isDisableGetContextFix(super.getContext());
    }
  }

  public final HiltContextHelper getComponentManager() {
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

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeated onAttach calls inject only once.
      injected = true;
      ((GuaranteePlusBuyFragmentInjector) generatedComponent()).injectFragment((GuaranteePlusBuyFragment) ComponentLookup.unwrap(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null when the fragment has no host context, unless the flag read at first attach
    // says to fall through to the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    inject();
  }

  @Override
  public Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context wrapped for this fragment.
    return inflater.cloneInContext(HiltContextHelper.createViewContext(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // An existing wrapper must belong to this same activity, so reattaching to a different
    // activity fails.
    Preconditions4.checkState(
        componentContext == null || HiltContextHelper.getActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    inject();
  }
}
