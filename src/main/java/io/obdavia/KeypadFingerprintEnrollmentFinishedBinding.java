/*
 * Binds the keypad_fingerprint_enrollment_finished layout to its two buttons. inflate creates the
 * view tree unattached, adds it to the parent on request and then calls bind. bind resolves
 * doneButton and then additionalActionsButton, and fails on the first one missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the keypad_fingerprint_enrollment_finished layout: each view below is required, and bind() names a missing one.
 */
public final class KeypadFingerprintEnrollmentFinishedBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button doneButton;

  public final Button additionalActionsButton;

  private KeypadFingerprintEnrollmentFinishedBinding(LinearLayout rootView, Button doneButton, Button additionalActionsButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.additionalActionsButton = additionalActionsButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KeypadFingerprintEnrollmentFinishedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeypadFingerprintEnrollmentFinishedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that the parent supplies layout params without attaching;
    // the attach happens in addView.
    View root = inflater.inflate(R.layout.keypad_fingerprint_enrollment_finished, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static KeypadFingerprintEnrollmentFinishedBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // If both buttons are missing, the error names doneButton because it is checked first.
      id = R.id.doneButton;
      Button doneButton = ViewFinder.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      id = R.id.additionalActionsButton;
      Button additionalActionsButton = ViewFinder.findChildViewById(rootView, id);
      if (additionalActionsButton == null) {
        break missingId;
      }
      // The root view is cast to LinearLayout, so a different root type throws a
      // ClassCastException.
      return new KeypadFingerprintEnrollmentFinishedBinding((LinearLayout) rootView, doneButton, additionalActionsButton);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
