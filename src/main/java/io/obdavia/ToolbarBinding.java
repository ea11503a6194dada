/*
 * Wraps the toolbar layout's root LinearLayout. No child views are looked up, so getRoot is all it
 * offers.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the toolbar layout: the layout's root alone.
 */
public final class ToolbarBinding implements ViewBinding {
  public final LinearLayout rootView;

  private ToolbarBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ToolbarBinding inflate(LayoutInflater inflater) {
    // Without a parent the view gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A view that is not a LinearLayout fails this cast with a ClassCastException.
    return new ToolbarBinding((LinearLayout) rootView);
  }
}
