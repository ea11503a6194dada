/*
 * Ties the activity_box_admin_settings layout to typed fields: inflate() builds the view tree and
 * hands it to bind(), which looks up the included toolbar and then the progress view, and fails
 * with a NullPointerException naming the first one it cannot find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the activity_box_admin_settings layout: each view below is required, and bind() names a missing one.
 */
public final class ActivityBoxAdminSettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding toolbarLayout;

  public final LinearLayout progressView;

  private ActivityBoxAdminSettingsBinding(LinearLayout rootView, IncludedViewBinding toolbarLayout, LinearLayout progressView) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.progressView = progressView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityBoxAdminSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent but not attached by the inflater, so it gets the parent's
   * layout params; it is added by hand only when attachToParent is true, and that case needs a
   * non-null parent.
   */
  public static ActivityBoxAdminSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_box_admin_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBoxAdminSettingsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      IncludedViewBinding toolbarLayout = IncludedViewBinding.bind(toolbarLayoutView);
      // The views are checked in order, so when both are absent only toolbarLayout is named in the
      // error.
      id = R.id.progressView;
      LinearLayout progressView = ViewFinder.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      return new ActivityBoxAdminSettingsBinding((LinearLayout) rootView, toolbarLayout, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
