/*
 * Gives a screen typed references to the activation_code layout's LinearLayout root, its code
 * input, its activation button and its ProgressButton, so it needs no findViewById calls of its
 * own. inflate always inflates detached, adds the view to the parent afterwards only when asked,
 * and then hands the root to bind.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the activation_code layout: each view below is required, and bind() names a missing one.
 */
public final class ActivationCodeBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final EditText activationCode;

  public final Button activationButton;

  public final ProgressButton progress;

  private ActivationCodeBinding(LinearLayout rootView, EditText activationCode, Button activationButton,
      ProgressButton progress) {
    this.rootView = rootView;
    this.activationCode = activationCode;
    this.activationButton = activationButton;
    this.progress = progress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivationCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivationCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than the parent, which bind needs; a null
    // parent works only while attachToParent is false, since addView is then skipped.
    View root = inflater.inflate(R.layout.activation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivationCodeBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labelled block jumps to the error below at the first missing view; reaching the return
    // means all three were found.
    missingId: {
      id = R.id.activationCode;
      EditText activationCode = ViewFinder.findChildViewById(rootView, id);
      if (activationCode == null) {
        break missingId;
      }
      id = R.id.activationButton;
      Button activationButton = ViewFinder.findChildViewById(rootView, id);
      if (activationButton == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressButton progress = ViewFinder.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivationCodeBinding((LinearLayout) rootView, activationCode, activationButton, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
