/*
 * Binds the keypad2_settings layout: bind looks up sixteen child views by id under a LinearLayout
 * root and wraps them in one binding, and inflate creates the layout first. Every view is
 * required, so bind either returns a complete binding or throws, naming the first view it could
 * not find. A partial binding is never built.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.SliderSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;

/**
 * Binding for the keypad2_settings layout: each view below is required, and bind() names a missing one.
 */
public final class Keypad2SettingsBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts the given view to LinearLayout, so a root of any
   * other class fails there.
   */
  public final LinearLayout rootView;

  public final SettingView keypadIdSetting;

  public final TextInputSettingView nameSetting;

  public final SettingView typeSetting;

  public final SettingView timeLimitedSetting;

  public final SettingView lockSettingsSetting;

  public final SliderSettingView ledBrightnessSetting;

  public final ImageButtonSettingView firmwareVersionSetting;

  public final SettingView authEntrySetting;

  public final SettingView maintenancePinSetting;

  public final SettingView factoryResetSetting;

  public final SettingView deleteSetting;

  public final SettingView updateFirmwareSetting;

  public final SettingView authorizationSetting;

  public final FrameLayout listEntryKeypadSettingsLegalContainer;

  public final TextView legalLink;

  public final TextView statusText;

  /**
   * The constructor is private, so instances come only from bind, which passes only views it has
   * found.
   */
  private Keypad2SettingsBinding(LinearLayout rootView, SettingView keypadIdSetting, TextInputSettingView nameSetting, SettingView typeSetting, SettingView timeLimitedSetting, SettingView lockSettingsSetting, SliderSettingView ledBrightnessSetting, ImageButtonSettingView firmwareVersionSetting, SettingView authEntrySetting, SettingView maintenancePinSetting, SettingView factoryResetSetting, SettingView deleteSetting, SettingView updateFirmwareSetting, SettingView authorizationSetting, FrameLayout listEntryKeypadSettingsLegalContainer, TextView legalLink, TextView statusText) {
    this.rootView = rootView;
    this.keypadIdSetting = keypadIdSetting;
    this.nameSetting = nameSetting;
    this.typeSetting = typeSetting;
    this.timeLimitedSetting = timeLimitedSetting;
    this.lockSettingsSetting = lockSettingsSetting;
    this.ledBrightnessSetting = ledBrightnessSetting;
    this.firmwareVersionSetting = firmwareVersionSetting;
    this.authEntrySetting = authEntrySetting;
    this.maintenancePinSetting = maintenancePinSetting;
    this.factoryResetSetting = factoryResetSetting;
    this.deleteSetting = deleteSetting;
    this.updateFirmwareSetting = updateFirmwareSetting;
    this.authorizationSetting = authorizationSetting;
    this.listEntryKeypadSettingsLegalContainer = listEntryKeypadSettingsLegalContainer;
    this.legalLink = legalLink;
    this.statusText = statusText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static Keypad2SettingsBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from one and is attached to nothing.
    return inflate(inflater, null, false);
  }

  public static Keypad2SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.keypad2_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every child is looked up under rootView itself, so rootView must be the layout's root
   * LinearLayout, as inflate provides.
   */
  public static Keypad2SettingsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks out of this block to the error below. Views are therefore checked
    // in declaration order, and only the first missing one is reported.
    missingId: {
      id = R.id.keypadIdSetting;
      // Each result is cast to the declared type on assignment, so a view of the wrong class under
      // an id fails with a ClassCastException instead of being reported as missing.
      SettingView keypadIdSetting = ViewFinder.findChildViewById(rootView, id);
      if (keypadIdSetting == null) {
        break missingId;
      }
      id = R.id.nameSetting;
      TextInputSettingView nameSetting = ViewFinder.findChildViewById(rootView, id);
      // Example: if keypadIdSetting is found but nameSetting is not, id still holds
      // R.id.nameSetting when the break lands, and the error names that id.
      if (nameSetting == null) {
        break missingId;
      }
      id = R.id.typeSetting;
      SettingView typeSetting = ViewFinder.findChildViewById(rootView, id);
      if (typeSetting == null) {
        break missingId;
      }
      id = R.id.timeLimitedSetting;
      SettingView timeLimitedSetting = ViewFinder.findChildViewById(rootView, id);
      if (timeLimitedSetting == null) {
        break missingId;
      }
      id = R.id.lockSettingsSetting;
      SettingView lockSettingsSetting = ViewFinder.findChildViewById(rootView, id);
      if (lockSettingsSetting == null) {
        break missingId;
      }
      id = R.id.ledBrightnessSetting;
      SliderSettingView ledBrightnessSetting = ViewFinder.findChildViewById(rootView, id);
      if (ledBrightnessSetting == null) {
        break missingId;
      }
      id = R.id.firmwareVersionSetting;
      ImageButtonSettingView firmwareVersionSetting = ViewFinder.findChildViewById(rootView, id);
      if (firmwareVersionSetting == null) {
        break missingId;
      }
      id = R.id.authEntrySetting;
      SettingView authEntrySetting = ViewFinder.findChildViewById(rootView, id);
      if (authEntrySetting == null) {
        break missingId;
      }
      id = R.id.maintenancePinSetting;
      SettingView maintenancePinSetting = ViewFinder.findChildViewById(rootView, id);
      if (maintenancePinSetting == null) {
        break missingId;
      }
      id = R.id.factoryResetSetting;
      SettingView factoryResetSetting = ViewFinder.findChildViewById(rootView, id);
      if (factoryResetSetting == null) {
        break missingId;
      }
      id = R.id.deleteSetting;
      SettingView deleteSetting = ViewFinder.findChildViewById(rootView, id);
      if (deleteSetting == null) {
        break missingId;
      }
      id = R.id.updateFirmwareSetting;
      SettingView updateFirmwareSetting = ViewFinder.findChildViewById(rootView, id);
      if (updateFirmwareSetting == null) {
        break missingId;
      }
      id = R.id.authorizationSetting;
      SettingView authorizationSetting = ViewFinder.findChildViewById(rootView, id);
      if (authorizationSetting == null) {
        break missingId;
      }
      id = R.id.listEntryKeypadSettingsLegalContainer;
      FrameLayout listEntryKeypadSettingsLegalContainer = ViewFinder.findChildViewById(rootView, id);
      if (listEntryKeypadSettingsLegalContainer == null) {
        break missingId;
      }
      id = R.id.legalLink;
      TextView legalLink = ViewFinder.findChildViewById(rootView, id);
      if (legalLink == null) {
        break missingId;
      }
      id = R.id.statusText;
      // statusText is the last lookup, so once it is found no required view is missing.
      TextView statusText = ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      // This is reached only when all sixteen lookups succeeded. The root itself is not looked up;
      // it is cast directly.
      return new Keypad2SettingsBinding((LinearLayout) rootView, keypadIdSetting, nameSetting, typeSetting, timeLimitedSetting, lockSettingsSetting, ledBrightnessSetting, firmwareVersionSetting, authEntrySetting, maintenancePinSetting, factoryResetSetting, deleteSetting, updateFirmwareSetting, authorizationSetting, listEntryKeypadSettingsLegalContainer, legalLink, statusText);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this exception with the resource name rather than a null return, so a
    // caller never gets a binding that lacks a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
