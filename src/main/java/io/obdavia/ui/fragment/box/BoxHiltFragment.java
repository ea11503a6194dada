/*
 * Wraps the fragment's context in a component context and has the fragment component inject the
 * box activity log screen, once, when it is attached. getContext hands out that wrapper instead of
 * the plain context, and the layout inflater is cloned into an inflater context so inflated views
 * see it too. Both onAttach overloads build the wrapper and inject, and the injected flag stops a
 * second attach from injecting again.
 */
package io.obdavia.ui.fragment.box;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BaseActivityLogFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.BoxActivityLogFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

/**
 * Injecting base of the box activity log: wraps the fragment context once and has the fragment
 * component inject the screen (its communication endpoint) when it is first attached.
 */
public abstract class BoxHiltFragment extends BaseActivityLogFragment {
  /**
   * Set before the inject call, so a repeated attach skips injection.
   */
  public boolean injected = false;

  public ContextWrapper componentContext;
  public boolean hasBaseContext;

  /**
   * The wrapper is built only on the first call, and later calls keep it; hasBaseContext is read
   * from the same base context at that moment.
   */
  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
      hasBaseContext = ContextCheck.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((BoxActivityLogFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).inject((BoxActivityLogFragment) ComponentLookup.cast(this));
    }
  }

  @Override
  public Context getContext() {
    // While detached the plain context is null, and then null is returned unless hasBaseContext
    // was set when the wrapper was built.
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
    return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails when a wrapper already exists for a different activity, meaning the fragment was
    // attached to a new activity while keeping its old wrapper.
    Preconditions4.checkState(wrapper == null || HiltContextHelper.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}
