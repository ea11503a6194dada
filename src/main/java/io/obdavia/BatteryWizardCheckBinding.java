/*
 * Inflates or wraps the battery wizard's check screen and keeps typed references to its views.
 * Both inflate overloads end in bind, which looks each child up by id in a fixed order and builds
 * the binding only when all are present. The first lookup that returns null ends the search and
 * throws with that view's resource name.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.WizardIconTitleDescriptionView;

/**
 * Binding for the battery_wizard_check layout: each view below is required, and bind() names a missing one.
 */
public final class BatteryWizardCheckBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind was given.
   */
  public final LinearLayout rootView;

  public final LinearLayout content;

  public final WizardIconTitleDescriptionView firmwareUpdate;

  public final WizardIconTitleDescriptionView batteryType;

  public final WizardIconTitleDescriptionView appRating;

  public final TextView batteryLabel;

  public final Button checkButton;

  /**
   * Private, so instances come only from bind, with every argument already checked non-null.
   */
  private BatteryWizardCheckBinding(LinearLayout rootView, LinearLayout content,
      WizardIconTitleDescriptionView firmwareUpdate, WizardIconTitleDescriptionView batteryType,
      WizardIconTitleDescriptionView appRating, TextView batteryLabel, Button checkButton) {
    this.rootView = rootView;
    this.content = content;
    this.firmwareUpdate = firmwareUpdate;
    this.batteryType = batteryType;
    this.appRating = appRating;
    this.batteryLabel = batteryLabel;
    this.checkButton = checkButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BatteryWizardCheckBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's XML layout params have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  public static BatteryWizardCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.battery_wizard_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BatteryWizardCheckBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any null lookup breaks out of this labelled block, leaving id set to the view that was
    // missing.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.firmwareUpdate;
      WizardIconTitleDescriptionView firmwareUpdate = ViewFinder.findChildViewById(rootView, id);
      if (firmwareUpdate == null) {
        break missingId;
      }
      id = R.id.batteryType;
      WizardIconTitleDescriptionView batteryType = ViewFinder.findChildViewById(rootView, id);
      if (batteryType == null) {
        break missingId;
      }
      id = R.id.appRating;
      WizardIconTitleDescriptionView appRating = ViewFinder.findChildViewById(rootView, id);
      if (appRating == null) {
        break missingId;
      }
      id = R.id.batteryLabel;
      TextView batteryLabel = ViewFinder.findChildViewById(rootView, id);
      if (batteryLabel == null) {
        break missingId;
      }
      id = R.id.checkButton;
      Button checkButton = ViewFinder.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }
      // The root is cast, so the layout's top element must be a LinearLayout.
      return new BatteryWizardCheckBinding((LinearLayout) rootView, content, firmwareUpdate, batteryType, appRating, batteryLabel, checkButton);
    }
    // The id is turned into its resource name, e.g. package:id/checkButton, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
