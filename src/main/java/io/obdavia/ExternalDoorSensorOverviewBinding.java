/*
 * Collects the external_door_sensor_overview layout's thirteen child views plus its LinearLayout
 * root so callers can reach them as typed fields. inflate() creates the tree, attaches it when
 * asked, and gives it to bind(). bind() looks each view up by id in the order the fields are
 * declared. Only when every lookup succeeds does bind() call the private constructor; the first
 * missing view ends the search, and its resource name goes into a NullPointerException.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.ConnectionInfoEntryView;

/**
 * Binding for the external_door_sensor_overview layout: each view below is required, and bind() names a missing one.
 */
public final class ExternalDoorSensorOverviewBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Held as a plain View, as are disableEntry, configureEntry, recalibrationEntry,
   * specialLevelNotice and standardSettings. Callers get only the View API for these unless they
   * cast.
   */
  public final View legalEntry;

  public final View disableEntry;

  public final View configureEntry;

  public final View recalibrationEntry;

  /**
   * firmwareEntry and sensorIdEntry are both ConnectionInfoEntryView, each found under its own id.
   */
  public final ConnectionInfoEntryView firmwareEntry;

  public final TextView faqText;

  public final ConnectionInfoEntryView sensorIdEntry;

  public final TextView batteryStatusText;

  public final ImageView firmwareUpdateIcon;

  public final FrameLayout listEntryDoorSensorSettingsLegalContainer;

  public final View specialLevelNotice;

  public final View standardSettings;

  public final TextView standardSettingsFooter;

  /**
   * The argument order must match the call at the end of bind(). Swapping two same-typed
   * arguments, such as two View entries, would still compile but would wire the wrong views to the
   * fields.
   */
  private ExternalDoorSensorOverviewBinding(LinearLayout rootView, View legalEntry, View disableEntry, View configureEntry, View recalibrationEntry, ConnectionInfoEntryView firmwareEntry, TextView faqText, ConnectionInfoEntryView sensorIdEntry, TextView batteryStatusText, ImageView firmwareUpdateIcon, FrameLayout listEntryDoorSensorSettingsLegalContainer, View specialLevelNotice, View standardSettings, TextView standardSettingsFooter) {
    this.rootView = rootView;
    this.legalEntry = legalEntry;
    this.disableEntry = disableEntry;
    this.configureEntry = configureEntry;
    this.recalibrationEntry = recalibrationEntry;
    this.firmwareEntry = firmwareEntry;
    this.faqText = faqText;
    this.sensorIdEntry = sensorIdEntry;
    this.batteryStatusText = batteryStatusText;
    this.firmwareUpdateIcon = firmwareUpdateIcon;
    this.listEntryDoorSensorSettingsLegalContainer = listEntryDoorSensorSettingsLegalContainer;
    this.specialLevelNotice = specialLevelNotice;
    this.standardSettings = standardSettings;
    this.standardSettingsFooter = standardSettingsFooter;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflate: the root is not attached and gets no container layout params.
   */
  public static ExternalDoorSensorOverviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExternalDoorSensorOverviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root for bind(). A requested attach is done by
    // addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.external_door_sensor_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorOverviewBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Thirteen lookups run in field order. A null from any of them breaks out with id on that
    // view, so if firmwareEntry and faqText are both absent, firmwareEntry is the one reported.
    missingId: {
      id = R.id.legalEntry;
      View legalEntry = ViewFinder.findChildViewById(rootView, id);
      if (legalEntry == null) {
        break missingId;
      }
      id = R.id.disableEntry;
      View disableEntry = ViewFinder.findChildViewById(rootView, id);
      if (disableEntry == null) {
        break missingId;
      }
      id = R.id.configureEntry;
      View configureEntry = ViewFinder.findChildViewById(rootView, id);
      if (configureEntry == null) {
        break missingId;
      }
      id = R.id.recalibrationEntry;
      View recalibrationEntry = ViewFinder.findChildViewById(rootView, id);
      if (recalibrationEntry == null) {
        break missingId;
      }
      id = R.id.firmwareEntry;
      ConnectionInfoEntryView firmwareEntry = ViewFinder.findChildViewById(rootView, id);
      if (firmwareEntry == null) {
        break missingId;
      }
      id = R.id.faqText;
      TextView faqText = ViewFinder.findChildViewById(rootView, id);
      if (faqText == null) {
        break missingId;
      }
      id = R.id.sensorIdEntry;
      ConnectionInfoEntryView sensorIdEntry = ViewFinder.findChildViewById(rootView, id);
      if (sensorIdEntry == null) {
        break missingId;
      }
      id = R.id.batteryStatusText;
      TextView batteryStatusText = ViewFinder.findChildViewById(rootView, id);
      if (batteryStatusText == null) {
        break missingId;
      }
      id = R.id.firmwareUpdateIcon;
      ImageView firmwareUpdateIcon = ViewFinder.findChildViewById(rootView, id);
      if (firmwareUpdateIcon == null) {
        break missingId;
      }
      id = R.id.listEntryDoorSensorSettingsLegalContainer;
      FrameLayout listEntryDoorSensorSettingsLegalContainer = ViewFinder.findChildViewById(rootView, id);
      if (listEntryDoorSensorSettingsLegalContainer == null) {
        break missingId;
      }
      id = R.id.specialLevelNotice;
      View specialLevelNotice = ViewFinder.findChildViewById(rootView, id);
      if (specialLevelNotice == null) {
        break missingId;
      }
      id = R.id.standardSettings;
      View standardSettings = ViewFinder.findChildViewById(rootView, id);
      if (standardSettings == null) {
        break missingId;
      }
      id = R.id.standardSettingsFooter;
      TextView standardSettingsFooter = ViewFinder.findChildViewById(rootView, id);
      if (standardSettingsFooter == null) {
        break missingId;
      }
      // Reached only when all thirteen views were found. The root cast throws ClassCastException
      // unless the layout root is a LinearLayout.
      return new ExternalDoorSensorOverviewBinding((LinearLayout) rootView, legalEntry, disableEntry, configureEntry, recalibrationEntry, firmwareEntry, faqText, sensorIdEntry, batteryStatusText, firmwareUpdateIcon, listEntryDoorSensorSettingsLegalContainer, specialLevelNotice, standardSettings, standardSettingsFooter);
    }
    // id here is the first view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
