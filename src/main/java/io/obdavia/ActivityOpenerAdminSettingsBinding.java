package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the activity_opener_admin_settings layout: each view below is required, and bind() names a missing one.
 */
public final class ActivityOpenerAdminSettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding appBar;

  private ActivityOpenerAdminSettingsBinding(LinearLayout rootView, IncludedViewBinding appBar) {
    this.rootView = rootView;
    this.appBar = appBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityOpenerAdminSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityOpenerAdminSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_opener_admin_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityOpenerAdminSettingsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBarView = ViewFinder.findChildViewById(rootView, id);
      if (appBarView == null) {
        break missingId;
      }
      IncludedViewBinding appBar = IncludedViewBinding.bind(appBarView);
      return new ActivityOpenerAdminSettingsBinding((LinearLayout) rootView, appBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
