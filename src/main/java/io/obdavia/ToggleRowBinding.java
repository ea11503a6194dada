/*
 * Wraps the toggle_row layout's root LinearLayout and looks up no child views. inflate creates the
 * view and bind casts an existing one.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the toggle_row layout: the layout's root alone.
 */
public final class ToggleRowBinding implements ViewBinding {
  public final LinearLayout rootView;

  private ToggleRowBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ToggleRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToggleRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent, when given, supply only the layout params.
    // The view is added to parent afterwards, and only when attachToParent is set.
    View root = inflater.inflate(R.layout.toggle_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToggleRowBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root has to be a LinearLayout, or this cast throws.
    return new ToggleRowBinding((LinearLayout) rootView);
  }
}
