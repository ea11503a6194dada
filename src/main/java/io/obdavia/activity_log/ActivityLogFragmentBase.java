/*
 * Prepares a fragment for dependency injection. On attach, the host context is wrapped in a
 * component context once and the fragment is injected once through the activity log component.
 * getContext and the layout inflater both go through that wrapper, so callers get the wrapper
 * rather than the raw host context. The injected flag and the null check on componentContext make
 * a repeated attach do nothing more. Attaching to a different activity fails the state check
 * instead.
 */
package io.obdavia.activity_log;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ActivityLogComponent;
import io.obdavia.BaseActivityLogFragment;
import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.ContextCheck;
import io.obdavia.ComponentLookup;
import io.obdavia.HiltContextHelper;
import io.obdavia.ComponentManager;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.GeneratedComponentManager;

// Wraps the fragment context and injects the fragment once it is attached.
@SuppressWarnings("nullness")
public abstract class ActivityLogFragmentBase extends ErrorDialogPinRequestFragment {
  public boolean injected = false;

  public ContextWrapper componentContext;
  public boolean hasBaseContext;

  /**
   * Builds the wrapper only on the first call and records hasBaseContext from the raw context at
   * the same moment.
   */
  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
      hasBaseContext = ContextCheck.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void inject() {
    // The flag is set before injecting, so calls from both onAttach overloads inject at most once.
    if (!injected) {
      injected = true;
      ((ActivityLogComponent) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectBaseActivityLogFragment((BaseActivityLogFragment) ComponentLookup.cast(this));
    }
  }

  @Override
  public Context getContext() {
    // Before any attach, the raw context is null and hasBaseContext is false, so this returns
    // null; otherwise the wrapper is built lazily and returned.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater onto a context built from the fragment, so inflated views use the
    // component context.
    return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A wrapper kept from an earlier attach must point to the same activity. Re-attaching to a new
    // activity fails this check.
    Preconditions4.checkState(wrapper == null || HiltContextHelper.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}
