/*
 * View binding for the drawer_content layout: inflate builds the view tree, and bind finds the
 * child with id content, wraps it in an IncludedViewBinding and keeps it with the root
 * ConstraintLayout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DrawerContentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final IncludedViewBinding contentBinding;

  public DrawerContentBinding(ConstraintLayout rootView,
      IncludedViewBinding contentBinding) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DrawerContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DrawerContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand means bind always gets the layout
    // root, not the parent that attach true would return.
    View root = inflater.inflate(R.layout.drawer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerContentBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewFinder.findChildViewById(rootView, id);
      // A missing child jumps past the return to the throw below, which names the id by its
      // resource name.
      if (content == null) {
        break missingId;
      }
      IncludedViewBinding contentBinding = IncludedViewBinding.bind(content);

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new DrawerContentBinding((ConstraintLayout) rootView, contentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
