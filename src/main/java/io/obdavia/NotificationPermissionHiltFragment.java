/*
 * Sets up dependency injection for NotificationPermissionFragment. On attach it wraps the host
 * context and injects the fragment once through a component manager that is built lazily.
 * getContext and the layout inflater both use the wrapped context. View models come from the Hilt
 * factory, which wraps the default factory.
 */
package io.obdavia;

import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.redeem_invitation.ui.fragment.NotificationPermissionFragment;

public abstract class NotificationPermissionHiltFragment extends Fragment implements ComponentManager {
  // The ContextWrapper used for injecting this fragment
  public ContextWrapper contextWrapper;

  public boolean usesParentContext;

  public volatile HiltContextHelper componentManager;

  public final Object componentLock = new Object();

  public NotificationPermissionHiltFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectFragment();
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach must come from the same activity, because the wrapper built on the first
    // attach stays bound to that activity.
    Preconditions4.checkState(
      contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity,
      "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
    return defaultInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(defaultInflater, this));
  }

  private void initializeContext() {
    // The wrapper is built only once and then kept; the parent-context flag is recorded from the
    // raw context at the same moment.
    if (contextWrapper == null) {
      contextWrapper = HiltContextHelper.wrapContext(super.getContext(), this);
      usesParentContext = ContextCheck.check(super.getContext());
    }
  }

  /** Returns the managed component for this fragment. */
  public final HiltContextHelper getComponentManager() {
    // Double-checked locking on the volatile field means only one manager is created even when
    // several threads ask at once.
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
   * Creates a new component manager each time it's called. This method can be overridden to create
   * a custom component manager.
   */
  public HiltContextHelper createComponentManager() {
    return new HiltContextHelper(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Injects the dependencies of this fragment once.
   */
  public void injectFragment() {
    // Both onAttach overloads can run during one attach, so this flag limits injection to the
    // first call.
    if (injected) {
      return;
    }
    injected = true;
    ((NotificationPermissionFragmentComponent)generatedComponent()).injectNotificationPermissionFragment((NotificationPermissionFragment) ComponentLookup.unsafeCast(this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public Context getContext() {
    // Once the fragment is detached, null is returned unless the parent-context flag was set;
    // otherwise the wrapper is returned, built on first use.
    if (super.getContext() == null && !usesParentContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public NotificationPermissionHiltFragment(int contentLayoutId) {
    super(contentLayoutId);
  }
}
