/*
 * Base fragment that connects MatterRemoteAccessPurchaseFragment to a Hilt generated component.
 * Attaching wraps the host context and then injects the concrete fragment one time through the
 * component. A lazily created, lock-guarded component manager serves both generatedComponent and
 * inject. The overridden getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory
 * return wrapped versions, so anything built from them resolves through that same component.
 * Because injection needs the wrapped context, each onAttach overload calls initializeContext
 * first and inject second.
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

import io.obdavia.matter.ui.fragment.MatterRemoteAccessPurchaseFragment;

public abstract class MatterRemoteAccessPurchaseFragmentBase extends Fragment implements GeneratedComponentManager {
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  /**
   * Volatile so a thread skipping the lock still sees a complete manager; the repeated null check
   * inside the lock keeps creation to a single instance.
   */
  public volatile HiltContextHelper componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public MatterRemoteAccessPurchaseFragmentBase() {
  }

  public MatterRemoteAccessPurchaseFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Does nothing once componentContext is set, so the first attach fixes both the wrapper and
   * disableGetContextFix.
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
      // Marked before the injector call, so a second onAttach does not inject again.
      injected = true;
      ((MatterRemoteAccessPurchaseFragmentInjector) generatedComponent()).injectFragment((MatterRemoteAccessPurchaseFragment) ComponentLookup.unwrap(this));
    }
  }

  @Override
  public Context getContext() {
    // Without a host context this yields null, unless disableGetContextFix was true at first
    // attach, in which case the wrapper is returned.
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
    // Inflated views receive a context wrapped for this fragment.
    return inflater.cloneInContext(HiltContextHelper.createViewContext(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if an earlier wrapper belongs to another activity, so the fragment cannot be moved
    // between activities.
    Preconditions4.checkState(
        componentContext == null || HiltContextHelper.getActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    inject();
  }
}
