/*
 * Inflates the select_account layout, or wraps one already inflated, and gives its progress
 * button, account list and mark-as-completed link as typed fields. bind looks up the three
 * children in that order and throws at the first one whose lookup returns null.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the select_account layout: each view below is required, and bind() names a missing one.
 */
public final class SelectAccountBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton progressButton;

  public final RecyclerView accountList;

  /**
   * Held as a plain View, so the layout may use any view type for this link.
   */
  public final View linkMarkAsCompleted;

  private SelectAccountBinding(LinearLayout rootView, ProgressButton progressButton, RecyclerView accountList, View linkMarkAsCompleted) {
    this.rootView = rootView;
    this.progressButton = progressButton;
    this.accountList = accountList;
    this.linkMarkAsCompleted = linkMarkAsCompleted;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SelectAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so root is the inflated layout's own
    // root. A true attach flag needs a non-null parent.
    View root = inflater.inflate(R.layout.select_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectAccountBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.progressButton;
      ProgressButton progressButton = ViewFinder.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }
      id = R.id.accountList;
      RecyclerView accountList = ViewFinder.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }
      id = R.id.linkMarkAsCompleted;
      View linkMarkAsCompleted = ViewFinder.findChildViewById(rootView, id);
      if (linkMarkAsCompleted == null) {
        break missingId;
      }
      // This line is reached only when all three lookups succeeded. The root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new SelectAccountBinding((LinearLayout) rootView, progressButton, accountList, linkMarkAsCompleted);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
