/*
 * Wraps the activity_constraint layout, which binds no child views, so bind() only checks and
 * casts the root.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the activity_constraint layout: the layout's root alone.
 */
public final class ActivityConstraintBinding implements ViewBinding {
  public final LinearLayout rootView;

  private ActivityConstraintBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityConstraintBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, since addView is called on it.
   */
  public static ActivityConstraintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_constraint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityConstraintBinding bind(View rootView) {
    // Null is refused with the message rootView; with no children to look up, this is the only
    // check before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityConstraintBinding((LinearLayout) rootView);
  }
}
