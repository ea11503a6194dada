/*
 * Gives a door deactivation fragment a wrapped component context and runs its member injection
 * once when it is attached. ensureInjected builds the wrapper from the base context the first time
 * it is needed, and getContext hands out that wrapper instead of the base context. Both onAttach
 * overloads wrap first and then inject. The injected flag turns every later inject call into a
 * no-op. The layout inflater is cloned onto a context built from the wrapped inflater.
 */
package io.obdavia.ui.fragment.door.deactivation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.DoorDeactivationIntroVisitor;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

/**
 * getContext returns null only while the base context is missing and contextInjected is false;
 * otherwise it forces the wrapper to exist. The Activity overload of onAttach throws if
 * componentContext already belongs to a different activity, so an instance must not be attached to
 * a second activity. inject casts the generated component to DoorDeactivationIntroVisitor and the
 * lookup result to DoorDeactivationIntroFragment, so the lookup must yield that fragment or the
 * cast fails.
 */
public abstract class DoorDeactivationFragmentBase extends DoorDeactivationBaseFragment {  public ContextWrapper componentContext;  public boolean contextInjected;  public boolean injected = false;  private void ensureInjected() {    if (componentContext == null) {      componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);      contextInjected = ContextCheck.isValid(super.getContext());    }  }  @Override  public void inject() {    if (!injected) {      injected = true;      ((DoorDeactivationIntroVisitor) (((ComponentManager) ComponentLookup.lookup(this)).generatedComponent())).visit(((DoorDeactivationIntroFragment) (ComponentLookup.lookup(this))));    }  }  @Override  public Context getContext() {    if (super.getContext() == null && !contextInjected) {      return null;    }    ensureInjected();    return componentContext;  }  @Override  public void onAttach(Context context) {    super.onAttach(context);    ensureInjected();    inject();  }  @Override  public LayoutInflater onGetLayoutInflater(Bundle bundle) {    LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);    return layoutInflater.cloneInContext(HiltContextHelper.wrapInflater(layoutInflater, this));  }  @Override  public void onAttach(Activity activity) {    super.onAttach(activity);    ContextWrapper wrappedContext = componentContext;    Preconditions4.checkState(        wrappedContext == null || HiltContextHelper.getActivity(wrappedContext) == activity,        "onAttach called multiple times with different Context! Hilt Fragments"             + " should not be retained.");    ensureInjected();    inject();  }}
