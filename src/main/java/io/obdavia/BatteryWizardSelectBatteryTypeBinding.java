/*
 * Inflates or wraps the battery wizard's battery type choice screen and keeps typed references to
 * its four choice rows, its next button and its content container. Every path to an instance goes
 * through bind. It finds the six children by id one after another and either returns a complete
 * binding or throws, naming the first absent view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.SettingView;

/**
 * Binding for the battery_wizard_select_battery_type layout: each view below is required, and bind() names a missing one.
 */
public final class BatteryWizardSelectBatteryTypeBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout content;

  public final SettingView alkaliButton;

  public final SettingView lithiumButton;

  public final SettingView akkuButton;

  public final SettingView otherButton;

  public final Button nextButton;

  /**
   * Reached only from bind, after each view was found, so no field is ever null.
   */
  private BatteryWizardSelectBatteryTypeBinding(LinearLayout rootView, LinearLayout content, SettingView alkaliButton, SettingView lithiumButton, SettingView akkuButton, SettingView otherButton, Button nextButton) {
    this.rootView = rootView;
    this.content = content;
    this.alkaliButton = alkaliButton;
    this.lithiumButton = lithiumButton;
    this.akkuButton = akkuButton;
    this.otherButton = otherButton;
    this.nextButton = nextButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BatteryWizardSelectBatteryTypeBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root's layout params from XML cannot be resolved against a container.
    return inflate(inflater, null, false);
  }

  public static BatteryWizardSelectBatteryTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and the view is added afterwards, so a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.battery_wizard_select_battery_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BatteryWizardSelectBatteryTypeBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null from any lookup jumps past the return below; id then still holds the missing view's
    // id.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.alkaliButton;
      SettingView alkaliButton = ViewFinder.findChildViewById(rootView, id);
      if (alkaliButton == null) {
        break missingId;
      }
      id = R.id.lithiumButton;
      SettingView lithiumButton = ViewFinder.findChildViewById(rootView, id);
      if (lithiumButton == null) {
        break missingId;
      }
      id = R.id.akkuButton;
      SettingView akkuButton = ViewFinder.findChildViewById(rootView, id);
      if (akkuButton == null) {
        break missingId;
      }
      id = R.id.otherButton;
      SettingView otherButton = ViewFinder.findChildViewById(rootView, id);
      if (otherButton == null) {
        break missingId;
      }
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      // The root is cast without a check, so the layout's top element has to be a LinearLayout.
      return new BatteryWizardSelectBatteryTypeBinding((LinearLayout) rootView, content, alkaliButton, lithiumButton, akkuButton, otherButton, nextButton);
    }
    // The message carries the resource name, such as package:id/nextButton, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
