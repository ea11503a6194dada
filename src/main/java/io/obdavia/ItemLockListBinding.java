/*
 * Binds the item_lock_list layout, whose root must be a SingleLockView: inflate creates the view
 * from the layout, and bind wraps a view that already exists.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.SingleLockView;

/**
 * Binding for the item_lock_list layout: the layout's root alone.
 */
public final class ItemLockListBinding implements ViewBinding {
  public final SingleLockView rootView;

  private ItemLockListBinding(SingleLockView rootView) {
    this.rootView = rootView;
  }

  @Override
  public SingleLockView getRoot() {
    return rootView;
  }

  public static ItemLockListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLockListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout parameters.
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_lock_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLockListBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view class fails this cast with a ClassCastException.
    return new ItemLockListBinding((SingleLockView) rootView);
  }
}
