/*
 * A view binding for the auth_list layout. inflate builds the view tree, and bind looks up the
 * header setting view and the recycler view, then returns a binding that holds them along with the
 * root LinearLayout. If a view is missing, binding stops and the error names that view's resource.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.SettingView;

/**
 * Binding for the auth_list layout: each view below is required, and bind() names a missing one.
 */
public final class AuthListBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final SettingView listHeader;

  public final RecyclerView recyclerView;

  private AuthListBinding(LinearLayout rootView, SettingView listHeader, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.listHeader = listHeader;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AuthListBinding inflate(LayoutInflater inflater) {
    // With no parent, layout params declared on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  public static AuthListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, because inflating attached would
    // return the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.auth_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AuthListBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break in this labeled block skips the return and goes to the error with id still naming
    // the view that failed. For example, if listHeader is present but recyclerView is not, the
    // message names recyclerView's resource.
    missingId: {
      id = R.id.listHeader;
      SettingView listHeader = ViewFinder.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new AuthListBinding((LinearLayout) rootView, listHeader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
