/*
 * Connects the matter_setup_initial layout to typed fields for a progress button and two links.
 * inflate builds the tree and passes the root to bind. bind looks up progressButton,
 * linkMarkAsCompleted and linkHelp in that order, and builds the binding only when all three are
 * found. Otherwise it throws a NullPointerException naming the first id that was missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the matter_setup_initial layout: each view below is required, and bind() names a missing one.
 */
public final class MatterSetupInitialBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout with another root type fails with a
   * ClassCastException.
   */
  public final LinearLayout rootView;

  public final ProgressButton progressButton;

  /**
   * Typed as a plain View, so any kind of view with this id satisfies bind.
   */
  public final View linkMarkAsCompleted;

  public final TextView linkHelp;

  private MatterSetupInitialBinding(LinearLayout rootView, ProgressButton progressButton, View linkMarkAsCompleted, TextView linkHelp) {
    this.rootView = rootView;
    this.progressButton = progressButton;
    this.linkMarkAsCompleted = linkMarkAsCompleted;
    this.linkHelp = linkHelp;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MatterSetupInitialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives the root fitting layout params, but it is attached only when attachToParent
   * is true, which then needs a non-null parent.
   */
  public static MatterSetupInitialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matter_setup_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MatterSetupInitialBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup jumps out with id still set. For example, a missing linkMarkAsCompleted
    // leaves linkHelp unchecked and puts linkMarkAsCompleted's name in the message.
    missingId: {
      id = R.id.progressButton;
      ProgressButton progressButton = ViewFinder.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }
      id = R.id.linkMarkAsCompleted;
      View linkMarkAsCompleted = ViewFinder.findChildViewById(rootView, id);
      if (linkMarkAsCompleted == null) {
        break missingId;
      }
      id = R.id.linkHelp;
      TextView linkHelp = ViewFinder.findChildViewById(rootView, id);
      if (linkHelp == null) {
        break missingId;
      }
      return new MatterSetupInitialBinding((LinearLayout) rootView, progressButton, linkMarkAsCompleted, linkHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
