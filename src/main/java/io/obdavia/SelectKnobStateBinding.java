/*
 * Inflates the select_knob_state layout, or wraps one already inflated, and gives only its
 * LinearLayout root. No child views are looked up by id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the select_knob_state layout: the layout's root alone.
 */
public final class SelectKnobStateBinding implements ViewBinding {
  public final LinearLayout rootView;

  private SelectKnobStateBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SelectKnobStateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectKnobStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_knob_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectKnobStateBinding bind(View rootView) {
    // With no child lookups, the only check is on the root itself, so the message names the
    // parameter instead of a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the view is not a LinearLayout.
    return new SelectKnobStateBinding((LinearLayout) rootView);
  }
}
