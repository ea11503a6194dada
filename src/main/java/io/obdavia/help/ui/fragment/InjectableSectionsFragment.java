/*
 * Gives the sections fragment a wrapped context and inflater and, on first attach, passes it to
 * the generated component's onSectionsLoaded. Both onAttach overloads create the wrapper before
 * calling injectIfNeeded, so the wrapper exists by then. The injected flag and the cached
 * componentContext keep both steps to once per instance. getContext and onGetLayoutInflater return
 * the wrapped versions. The Activity overload rejects reattachment to another activity.
 */
package io.obdavia.help.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.ZendeskSectionsCallback;

/**
 * Base class that wraps the fragment context and injects the dependencies of the sections fragment on attach.
 */
public abstract class InjectableSectionsFragment extends WizardPromptFragment {

  public boolean injected = false;
  public ContextWrapper componentContext;
  public boolean parentContextValid;

  @Override
  public void injectIfNeeded() {
    // Setting the flag first makes later attach calls a no-op. The looked-up object is cast to
    // ZendeskHelpCenterSectionsFragment and the component to ZendeskSectionsCallback, and either
    // cast throws on a mismatch.
    if (!injected) {
      injected = true;
      ((ZendeskSectionsCallback) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent())
        .onSectionsLoaded((ZendeskHelpCenterSectionsFragment) ComponentLookup.lookup(this));
    }
  }

  private void initComponentContext() {
    // The wrapper and parentContextValid are computed together once, from the current host
    // context.
    if (componentContext == null) {
      componentContext = HiltContextHelper.wrap(super.getContext(), this);
      parentContextValid = ContextCheck.isParentValid(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null is returned only when there is no host context and the stored parent check was false.
    if (super.getContext() == null && !parentContextValid) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    return original.cloneInContext(HiltContextHelper.wrapInflater(original, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper contextWrapper = componentContext;
    // A wrapper left from an earlier attach must unwrap to the same activity, otherwise checkState
    // throws.
    Preconditions4.checkState(
      contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity,
      "onAttach called multiple times with different Context! Hilt Fragments "
        + "should not be retained.");
    initComponentContext();
    injectIfNeeded();
  }
}
