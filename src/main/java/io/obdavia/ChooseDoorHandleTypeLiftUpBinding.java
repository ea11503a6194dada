/*
 * Wraps the choose_door_handle_type_lift_up layout, whose root is a LinearLayout and which has no
 * child views to look up. inflate inflates without attaching and then adds the view to the parent
 * only when asked. bind wraps a root that is given to it.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the choose_door_handle_type_lift_up layout: the layout's root alone.
 */
public final class ChooseDoorHandleTypeLiftUpBinding implements ViewBinding {
  public final LinearLayout rootView;

  private ChooseDoorHandleTypeLiftUpBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChooseDoorHandleTypeLiftUpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChooseDoorHandleTypeLiftUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off returns the layout's root itself, which bind casts; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.choose_door_handle_type_lift_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChooseDoorHandleTypeLiftUpBinding bind(View rootView) {
    // A null root fails here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ChooseDoorHandleTypeLiftUpBinding((LinearLayout) rootView);
  }
}
