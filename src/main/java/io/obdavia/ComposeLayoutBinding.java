/*
 * Wraps a layout holding one ComposeView in typed references. inflate() builds the view tree from
 * LayoutIds.compose_layout, adds it to the parent if asked, and hands the root to bind(). bind()
 * looks up the child under ViewIds.composeView and wraps it together with the root, cast to
 * ConstraintLayout. When the child is not found, bind() leaves the labelled block with break and
 * throws NullPointerException naming that ID's resource.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ComposeLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ComposeView composeView;

  public ComposeLayoutBinding(ConstraintLayout rootView, ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ComposeLayoutBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so the returned root is always the
    // inflated layout. With attachToRoot true, LayoutInflater would return the parent, and bind()
    // would search the wrong view.
    final View root = inflater.inflate(LayoutIds.compose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ComposeLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.composeView;
      ComposeView composeView = (ComposeView) ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new ComposeLayoutBinding((ConstraintLayout) rootView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
