package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.wearable.ui.fragment.TizenPairedDevicesFragment;

/** Base Fragment that exposes the generated component and injects {@link TizenPairedDevicesFragment}. */
public abstract class TizenPairedDevicesFragmentBase extends Fragment
    implements ComponentManager<Object> {

  // Lock used to guard the lazy creation of the component manager below.
  public final Object componentLock = new Object();
  public volatile HiltContextHelper componentManager;

  // Whether the fragment has already been injected.
  public boolean injected = false;

  public TizenPairedDevicesFragmentBase() {
  }

  /**
   * @param contentLayoutId Content view for the fragment.
   */
  public TizenPairedDevicesFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Get or create a new component manager.
   */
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

  // Wrapped context handed out by getContext().
  public ContextWrapper componentContext;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = HiltContextHelper.wrap(super.getContext(), this);
      disableGetContextFix = ContextCheck.isSafeContext(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  // Injects the fragment once.
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((TizenPairedDevicesInjector) generatedComponent()).inject((TizenPairedDevicesFragment) ComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * Returns the factory used for creating ViewModels of this fragment.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectIfNeeded();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions4.check(
        componentContext == null || HiltContextHelper.unwrap(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNeeded();
  }

  // A wrapper context is used for attaching the LayoutInflater.
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
  }

  public boolean disableGetContextFix;
}
