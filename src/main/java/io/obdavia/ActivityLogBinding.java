/*
 * Binds the activity_log layout to its root, the toolbarLayout include and a ComposeView; bind()
 * checks the two children in that order and throws a NullPointerException naming the first one
 * that is absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the activity_log layout: each view below is required, and bind() names a missing one.
 */
public final class ActivityLogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding toolbarLayout;

  public final ComposeView composeView;

  private ActivityLogBinding(LinearLayout rootView, IncludedViewBinding toolbarLayout, ComposeView composeView) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.composeView = composeView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching by hand after inflating keeps the parent-derived layout params on root;
   * attachToParent set to true with a null parent fails at addView.
   */
  public static ActivityLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLogBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // The toolbar is wrapped before the ComposeView is looked up, so a missing composeView still
      // throws after this wrap has run, and the partly built result is thrown away.
      IncludedViewBinding toolbarLayout = IncludedViewBinding.bind(toolbarLayoutView);
      id = R.id.composeView;
      // The lookup result is assigned directly to ComposeView, so a view of another type under
      // this id fails with ClassCastException instead of the missing-view error.
      ComposeView composeView = ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }
      return new ActivityLogBinding((LinearLayout) rootView, toolbarLayout, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
