/*
 * Resolves the layout's root and its three buttons once, so callers reach them as fields. inflate
 * builds the view tree unattached, adds it to the parent only when asked, and passes the root to
 * bind. bind looks each button up in turn and either builds the binding or throws, naming the
 * first button it could not find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the smart_lock_initial_choice layout: each view below is required, and bind() names a missing one.
 */
public final class SmartLockInitialChoiceBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button startSetupButton;

  public final Button redeemInvitationButton;

  public final Button helpButton;

  private SmartLockInitialChoiceBinding(LinearLayout rootView, Button startSetupButton, Button redeemInvitationButton, Button helpButton) {
    this.rootView = rootView;
    this.startSetupButton = startSetupButton;
    this.redeemInvitationButton = redeemInvitationButton;
    this.helpButton = helpButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartLockInitialChoiceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartLockInitialChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs; attaching happens below with addView.
    View root = inflater.inflate(R.layout.smart_lock_initial_choice, parent, false);
    // The one-argument inflate passes null and false, so it never reaches addView; a caller
    // passing true must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartLockInitialChoiceBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Breaking out of this block leaves id set to the button that failed; the return inside the
    // block runs only when all three buttons are found.
    missingId: {
      id = R.id.startSetupButton;
      Button startSetupButton = ViewFinder.findChildViewById(rootView, id);
      if (startSetupButton == null) {
        break missingId;
      }
      id = R.id.redeemInvitationButton;
      Button redeemInvitationButton = ViewFinder.findChildViewById(rootView, id);
      if (redeemInvitationButton == null) {
        break missingId;
      }
      id = R.id.helpButton;
      Button helpButton = ViewFinder.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SmartLockInitialChoiceBinding((LinearLayout) rootView, startSetupButton, redeemInvitationButton, helpButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
