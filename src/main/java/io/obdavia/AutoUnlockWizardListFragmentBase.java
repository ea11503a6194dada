/*
 * Base fragment that wires dependency injection into the auto-unlock wizard list fragment. On
 * attach it wraps the host context, then asks a lazily created component holder for its component
 * and injects the concrete fragment, at most once. After that, getContext returns the wrapped
 * context instead of the raw one. View model factories and layout inflaters are also routed
 * through the helper, so code in the subclass sees the component-aware context everywhere.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardListFragment;

/**
 * Every Hilt member here is duplicated in ExternalDoorSensorCalibrationStepOneFragmentBase; only the injector cast and target differ.
 */
public abstract class AutoUnlockWizardListFragmentBase extends Fragment implements ComponentManager {

  /**
   * Volatile so that the double-checked lock in columnNamesOf hands a fully built holder to other
   * threads.
   */
  public volatile HiltContextHelper componentManager;
  public final Object componentManagerLock = new Object();
  public ContextWrapper componentContext;
  public boolean disableGetContextFix;
  public boolean injected = false;

  public AutoUnlockWizardListFragmentBase() {}

  public AutoUnlockWizardListFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Builds the holder at most once. The outer null check skips the lock once the holder is set,
   * and the inner check stops two threads that both saw null from each building one.
   */
  public final HiltContextHelper columnNamesOf() {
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
    return columnNamesOf().generatedComponent();
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
      // Computed only on the first call, from the context present at that moment, and never
      // rechecked later.
      disableGetContextFix = ContextCheck.isGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a repeated onAttach, or a retry after the
      // call throws, never injects twice.
      injected = true;
      ((AutoUnlockWizardListFragmentInjector) generatedComponent())
          .injectListFragment((AutoUnlockWizardListFragment) ComponentLookup.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // After detach, super.getContext() is null, so null is returned unless the fix flag was set on
    // first wrap. With the flag set, the cached wrapper is returned instead.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper must exist before injection. Both steps are guarded, so when both onAttach
    // overloads run for one attach, nothing is wrapped or injected twice.
    ensureComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when an earlier attach already built a wrapper for a different activity, because the
    // cached wrapper and the injected members would still point at that old activity.
    Preconditions4.checkState(
        componentContext == null || HiltContextHelper.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so that views this fragment inflates get a context built by the helper
    // rather than the plain one.
    return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
  }
}
