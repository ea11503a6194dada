/*
 * Gives typed access to the views of the report_summary layout. inflate builds the view tree,
 * optionally adds it to a parent, and passes it to bind, which looks up each required child by id
 * and throws with the id's resource name if one is absent. A binding is only constructed from a
 * complete set of views, so every public field is non-null once it exists, and getRoot returns the
 * inflated LinearLayout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the report_summary layout: each view below is required, and bind() names a missing one.
 */
public final class ReportSummaryBinding implements ViewBinding {
  /**
   * Holds the view bind received, cast to LinearLayout, so bind throws ClassCastException for any
   * other root type.
   */
  public final LinearLayout rootView;

  public final Button continueButton;

  public final ToggleSettingView toggleStatus;

  public final SettingView doorLatch;

  public final SettingView countOfDoorSensorChanges;

  public final SettingView alert;

  public final SettingView warnings;

  public final SettingView wifiQuality;

  public final TextView continueText;

  private ReportSummaryBinding(LinearLayout rootView, Button continueButton, ToggleSettingView toggleStatus, SettingView doorLatch, SettingView countOfDoorSensorChanges, SettingView alert, SettingView warnings, SettingView wifiQuality, TextView continueText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.toggleStatus = toggleStatus;
    this.doorLatch = doorLatch;
    this.countOfDoorSensorChanges = countOfDoorSensorChanges;
    this.alert = alert;
    this.warnings = warnings;
    this.wifiQuality = wifiQuality;
    this.continueText = continueText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and nothing attached.
   */
  public static ReportSummaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ReportSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, because addView below does that. So
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.report_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReportSummaryBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block with id still naming that view, which skips the
    // constructor. Lookups run in field order, so only the first missing view is reported: with
    // doorLatch and wifiQuality both absent, the error names doorLatch.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.toggleStatus;
      ToggleSettingView toggleStatus = ViewFinder.findChildViewById(rootView, id);
      if (toggleStatus == null) {
        break missingId;
      }
      id = R.id.doorLatch;
      SettingView doorLatch = ViewFinder.findChildViewById(rootView, id);
      if (doorLatch == null) {
        break missingId;
      }
      id = R.id.countOfDoorSensorChanges;
      SettingView countOfDoorSensorChanges = ViewFinder.findChildViewById(rootView, id);
      if (countOfDoorSensorChanges == null) {
        break missingId;
      }
      id = R.id.alert;
      SettingView alert = ViewFinder.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }
      id = R.id.warnings;
      SettingView warnings = ViewFinder.findChildViewById(rootView, id);
      if (warnings == null) {
        break missingId;
      }
      id = R.id.wifiQuality;
      SettingView wifiQuality = ViewFinder.findChildViewById(rootView, id);
      if (wifiQuality == null) {
        break missingId;
      }
      id = R.id.continueText;
      TextView continueText = ViewFinder.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }
      return new ReportSummaryBinding((LinearLayout) rootView, continueButton, toggleStatus, doorLatch, countOfDoorSensorChanges, alert, warnings, wifiQuality, continueText);
    }
    // This is reached only through a break above, and getResourceName turns that numeric id into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
