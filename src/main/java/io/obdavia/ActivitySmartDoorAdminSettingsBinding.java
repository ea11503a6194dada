/*
 * Binds the activity_smart_door_admin_settings layout: bind() first finds the included appBar and
 * wraps it in an IncludedViewBinding, then finds contentView, and throws naming the first of the
 * two whose lookup returns null.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the activity_smart_door_admin_settings layout: each view below is required, and bind() names a missing one.
 */
public final class ActivitySmartDoorAdminSettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding appBar;

  /**
   * Typed as LinearLayout, so bind() takes the view under contentView as one; a view of another
   * class there fails with a ClassCastException.
   */
  public final LinearLayout contentView;

  private ActivitySmartDoorAdminSettingsBinding(LinearLayout rootView, IncludedViewBinding appBar, LinearLayout contentView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentView = contentView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySmartDoorAdminSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySmartDoorAdminSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only supplies layout params, and the add below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_smart_door_admin_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySmartDoorAdminSettingsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBarView = ViewFinder.findChildViewById(rootView, id);
      if (appBarView == null) {
        break missingId;
      }
      IncludedViewBinding appBar = IncludedViewBinding.bind(appBarView);
      id = R.id.contentView;
      LinearLayout contentView = ViewFinder.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      return new ActivitySmartDoorAdminSettingsBinding((LinearLayout) rootView, appBar, contentView);
    }
    // If appBar was found but contentView was not, id had already moved on to contentView, so the
    // message names contentView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
