package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the activity_matter_configuration layout: each view below is required, and bind() names a missing one.
 */
public final class ActivityMatterConfigurationBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding appBar;

  private ActivityMatterConfigurationBinding(LinearLayout rootView, IncludedViewBinding appBar) {
    this.rootView = rootView;
    this.appBar = appBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMatterConfigurationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMatterConfigurationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_matter_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMatterConfigurationBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBarView = ViewFinder.findChildViewById(rootView, id);
      if (appBarView == null) {
        break missingId;
      }
      IncludedViewBinding appBar = IncludedViewBinding.bind(appBarView);
      return new ActivityMatterConfigurationBinding((LinearLayout) rootView, appBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
