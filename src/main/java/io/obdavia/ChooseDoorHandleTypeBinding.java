/*
 * Wraps the choose_door_handle_type layout, whose root is a LinearLayout and which has no child
 * views to look up. inflate inflates without attaching and adds the view to the parent only on
 * request. bind wraps a given root.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the choose_door_handle_type layout: the layout's root alone.
 */
public final class ChooseDoorHandleTypeBinding implements ViewBinding {
  public final LinearLayout rootView;

  private ChooseDoorHandleTypeBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChooseDoorHandleTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChooseDoorHandleTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_door_handle_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChooseDoorHandleTypeBinding bind(View rootView) {
    // A null root fails at once with the message "rootView"; a root that is not a LinearLayout
    // fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ChooseDoorHandleTypeBinding((LinearLayout) rootView);
  }
}
