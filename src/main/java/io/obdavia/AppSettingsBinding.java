/*
 * Wraps the app_settings layout. inflate builds the view tree, and bind finds the included app bar
 * and the recycler view under the root, failing at once if either is absent. The root is cast to
 * LinearLayout, so the layout's root must be one.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the app_settings layout: each view below is required, and bind() names a missing one.
 */
public final class AppSettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding appBar;

  public final RecyclerView recyclerView;

  private AppSettingsBinding(LinearLayout rootView, IncludedViewBinding appBar, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AppSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand afterwards, so bind always gets the layout's
    // own root rather than the parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppSettingsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Either failed lookup jumps out of the labelled block to the single error path below. id
    // still holds the missing view at that point, for example R.id.recyclerView when the app bar
    // was found.
    missingId: {
      id = R.id.appBar;
      View appBarView = ViewFinder.findChildViewById(rootView, id);
      if (appBarView == null) {
        break missingId;
      }
      // The app bar is an included layout, so its own binding is built from the view that was
      // found.
      IncludedViewBinding appBar = IncludedViewBinding.bind(appBarView);
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      return new AppSettingsBinding((LinearLayout) rootView, appBar, recyclerView);
    }
    // getResourceName gives the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
