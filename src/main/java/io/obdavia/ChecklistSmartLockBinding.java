package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the checklist_smart_lock layout: the layout's root alone.
 */
public final class ChecklistSmartLockBinding implements ViewBinding {
  public final LinearLayout rootView;

  private ChecklistSmartLockBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChecklistSmartLockBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChecklistSmartLockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checklist_smart_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChecklistSmartLockBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ChecklistSmartLockBinding((LinearLayout) rootView);
  }
}
