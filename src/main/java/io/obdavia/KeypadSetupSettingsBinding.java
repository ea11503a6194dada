/*
 * Turns the keypad setup settings layout into typed fields, so callers reach the lock action
 * choice, the button mode toggle, the LED brightness slider, the keypad id and version rows, the
 * warning and its text, and the PIN change and factory reset entries without their own lookups.
 * inflate() builds the layout and passes its root to bind(), which looks up the ten views in a
 * fixed order and stops at the first absent one, so a binding only exists once all of them are
 * found.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.SliderSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the keypad_setup_settings layout: each view below is required, and bind() names a missing one.
 */
public final class KeypadSetupSettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CustomDialogChoiceSettingView lockAction;

  public final ToggleSettingView buttonMode;

  public final SliderSettingView ledBrightness;

  public final SettingView nukiKeypadId;

  public final SettingView nukiKeypadVersion;

  public final View soldOnlyInUs;

  public final View warning;

  public final TextView warningText;

  public final View changePin;

  public final View nukiKeypadFactoryReset;

  /**
   * Only bind() calls this, and only after every lookup has returned a view, so none of these
   * fields holds null.
   */
  private KeypadSetupSettingsBinding(LinearLayout rootView, CustomDialogChoiceSettingView lockAction, ToggleSettingView buttonMode, SliderSettingView ledBrightness, SettingView nukiKeypadId, SettingView nukiKeypadVersion, View soldOnlyInUs, View warning, TextView warningText, View changePin, View nukiKeypadFactoryReset) {
    this.rootView = rootView;
    this.lockAction = lockAction;
    this.buttonMode = buttonMode;
    this.ledBrightness = ledBrightness;
    this.nukiKeypadId = nukiKeypadId;
    this.nukiKeypadVersion = nukiKeypadVersion;
    this.soldOnlyInUs = soldOnlyInUs;
    this.warning = warning;
    this.warningText = warningText;
    this.changePin = changePin;
    this.nukiKeypadFactoryReset = nukiKeypadFactoryReset;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is never attached and gets no layout params from a
   * parent.
   */
  public static KeypadSetupSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeypadSetupSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when it is to be attached, so a given parent still
    // supplies its layout params; attaching is done below with addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.keypad_setup_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's root; every view is looked up beneath it by id.
   */
  public static KeypadSetupSettingsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The lookups run in this order and the first missing one is reported: if both buttonMode
      // and warning are absent, the error names buttonMode.
      id = R.id.lockAction;
      CustomDialogChoiceSettingView lockAction = ViewFinder.findChildViewById(rootView, id);
      if (lockAction == null) {
        break missingId;
      }
      id = R.id.buttonMode;
      ToggleSettingView buttonMode = ViewFinder.findChildViewById(rootView, id);
      if (buttonMode == null) {
        break missingId;
      }
      id = R.id.ledBrightness;
      SliderSettingView ledBrightness = ViewFinder.findChildViewById(rootView, id);
      if (ledBrightness == null) {
        break missingId;
      }
      id = R.id.nukiKeypadId;
      SettingView nukiKeypadId = ViewFinder.findChildViewById(rootView, id);
      if (nukiKeypadId == null) {
        break missingId;
      }
      id = R.id.nukiKeypadVersion;
      SettingView nukiKeypadVersion = ViewFinder.findChildViewById(rootView, id);
      if (nukiKeypadVersion == null) {
        break missingId;
      }
      id = R.id.soldOnlyInUs;
      View soldOnlyInUs = ViewFinder.findChildViewById(rootView, id);
      if (soldOnlyInUs == null) {
        break missingId;
      }
      id = R.id.warning;
      View warning = ViewFinder.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }
      id = R.id.warningText;
      TextView warningText = ViewFinder.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }
      id = R.id.changePin;
      View changePin = ViewFinder.findChildViewById(rootView, id);
      if (changePin == null) {
        break missingId;
      }
      id = R.id.nukiKeypadFactoryReset;
      View nukiKeypadFactoryReset = ViewFinder.findChildViewById(rootView, id);
      if (nukiKeypadFactoryReset == null) {
        break missingId;
      }
      // The cast throws ClassCastException if rootView is not a LinearLayout, but only once every
      // view has been found.
      return new KeypadSetupSettingsBinding((LinearLayout) rootView, lockAction, buttonMode, ledBrightness, nukiKeypadId, nukiKeypadVersion, soldOnlyInUs, warning, warningText, changePin, nukiKeypadFactoryReset);
    }
    // getResourceName yields the id's full package:type/entry name, so the message says which
    // layout view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
