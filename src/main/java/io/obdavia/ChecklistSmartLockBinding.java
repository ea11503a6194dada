/*
 * Holds the views of the checklist_smart_lock layout: its root LinearLayout, a toolbar and the
 * toolbar's title text. inflate always inflates without attaching and adds the result to the
 * parent only on request. Then bind looks up each child by id before building the binding.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the checklist_smart_lock layout: each view below is required, and bind() names a missing one.
 */
public final class ChecklistSmartLockBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView toolbarTitle;

  public final Toolbar toolbar;

  private ChecklistSmartLockBinding(LinearLayout rootView, TextView toolbarTitle, Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChecklistSmartLockBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChecklistSmartLockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off returns the layout's own root rather than the parent, which bind
    // needs for its cast; the addView below still attaches it.
    View root = inflater.inflate(R.layout.checklist_smart_lock, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChecklistSmartLockBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup leaves the block with id still holding the id just searched. If the
    // toolbar is missing, for example, id is R.id.toolbar and the error names that resource.
    missingId: {
      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewFinder.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ChecklistSmartLockBinding((LinearLayout) rootView, toolbarTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
