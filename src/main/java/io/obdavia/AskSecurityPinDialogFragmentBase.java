/*
 * A Hilt-style base for AskSecurityPinDialogFragment. It lazily creates one HiltContextHelper,
 * wraps the host context so that the fragment's context and layout inflater resolve through it,
 * and injects the fragment on its first attach. ensureContext must run before inject; both
 * onAttach overloads call the two in that order, and the injected flag turns the second call into
 * a no-op.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ui.fragment.AskSecurityPinDialogFragment;

public abstract class AskSecurityPinDialogFragmentBase extends androidx.fragment.app.DialogFragment
    implements ComponentManager {
  public ContextWrapper contextWrapper;

  public boolean hiltEnabled;
  /**
   * The field is volatile so that the double-checked lock in componentManager publishes a fully
   * built helper to other threads.
   */
  public volatile HiltContextHelper componentManagerInstance;

  public final Object
      componentLock = new Object();
  public boolean injected = false;

  public final HiltContextHelper componentManager() {
    // get the cached result if it exists
    if (componentManagerInstance == null) {
      // The second null check inside the lock stops two racing threads from each creating a
      // helper.
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          // if we don't, lock and call creation method
          componentManagerInstance = createComponentManager();
        }
      }
    }

    return componentManagerInstance;

  }

  public HiltContextHelper createComponentManager() {
    return new HiltContextHelper(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so the fragment is injected only once even though both
      // onAttach overloads call inject.
      injected = true;
      ((AskSecurityPinDialogFragmentInjector) generatedComponent())

          .injectFragment((AskSecurityPinDialogFragment) ComponentLookup.unsafeCast(this));
    }
  }

  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
      // hiltEnabled is read from the unwrapped host context, and only once, together with creating
      // the wrapper.
      hiltEnabled = ContextCheck.isEnabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach, and again once the host context is gone, this returns null when
    // hiltEnabled is false. Otherwise it returns the cached wrapper.
    if (super.getContext() == null && !hiltEnabled) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning keeps the inflater's settings while giving the views inflated for this dialog the
    // helper's context wrapper.
    return inflater.cloneInContext(HiltContextHelper.createInflaterContextWrapper(inflater, this));

  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The check fails when the fragment is attached to a different activity than the one its
    // cached wrapper was built from, because the wrapper and the injected bindings would still
    // belong to the old activity.
    Preconditions4.checkState(
        contextWrapper == null
            || HiltContextHelper.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    ensureContext();
    inject();
  }
}
