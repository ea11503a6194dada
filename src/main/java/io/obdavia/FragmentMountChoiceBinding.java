/*
 * Gives typed access to the two buttons of the mount-choice layout after finding them once by id.
 * Both inflate overloads build the view tree and pass its root to bind. bind checks the skip
 * button and then the instructions button, and either returns a holder or throws.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_mount_choice layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentMountChoiceBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button skipMountingButton;

  public final Button showInstructionsButton;

  /**
   * Private, so the only way in is bind, which passes only non-null references.
   */
  private FragmentMountChoiceBinding(LinearLayout rootView, Button skipMountingButton, Button showInstructionsButton) {
    this.rootView = rootView;
    this.skipMountingButton = skipMountingButton;
    this.showInstructionsButton = showInstructionsButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMountChoiceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMountChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive layout parameters, and attaching is left to the
    // next step; a null parent with attachToParent true fails inside addView.
    View root = inflater.inflate(R.layout.fragment_mount_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMountChoiceBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below; falling off
    // its end is impossible because it ends in a return.
    missingId: {
      id = R.id.skipMountingButton;
      Button skipMountingButton = ViewFinder.findChildViewById(rootView, id);
      if (skipMountingButton == null) {
        break missingId;
      }
      id = R.id.showInstructionsButton;
      Button showInstructionsButton = ViewFinder.findChildViewById(rootView, id);
      if (showInstructionsButton == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a LinearLayout; any other root type ends in
      // ClassCastException here rather than the missing-view message.
      return new FragmentMountChoiceBinding((LinearLayout) rootView, skipMountingButton, showInstructionsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
