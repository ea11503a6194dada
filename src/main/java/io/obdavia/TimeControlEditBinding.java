/*
 * Binds the views of the time_control_edit layout. inflate builds the layout and hands it to bind,
 * which finds each view by id under the root and fills the public fields. The root itself must be
 * a LinearLayout. The first view that can't be found stops binding with a NullPointerException
 * carrying that view's resource name, so a binding that is returned never holds a null view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.DateToggleViewNew;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the time_control_edit layout: each view below is required, and bind() names a missing one.
 */
public final class TimeControlEditBinding implements ViewBinding {
  /**
   * The layout's top view, also returned by getRoot.
   */
  public final LinearLayout rootView;

  public final ToggleSettingView enabledToggle;

  public final SettingView timeSetting;

  /**
   * weekday1 to weekday7 are seven separate day toggles; which day each one stands for is set by
   * the layout, not here.
   */
  public final DateToggleViewNew weekday1;

  public final DateToggleViewNew weekday2;

  public final DateToggleViewNew weekday3;

  public final DateToggleViewNew weekday4;

  public final DateToggleViewNew weekday5;

  public final DateToggleViewNew weekday6;

  public final DateToggleViewNew weekday7;

  public final Button saveButton;

  public final Button deleteButton;

  public final LinearLayout deleteSection;

  public final View deleteDivider;

  public final ChoiceSettingView actionChoice;

  public final TextView timeLabel;

  public final TextView timeValue;

  /**
   * Private: instances come only from bind, after it has found every view.
   */
  private TimeControlEditBinding(LinearLayout rootView, ToggleSettingView enabledToggle, SettingView timeSetting, DateToggleViewNew weekday1, DateToggleViewNew weekday2, DateToggleViewNew weekday3, DateToggleViewNew weekday4, DateToggleViewNew weekday5, DateToggleViewNew weekday6, DateToggleViewNew weekday7, Button saveButton, Button deleteButton, LinearLayout deleteSection, View deleteDivider, ChoiceSettingView actionChoice, TextView timeLabel, TextView timeValue) {
    this.rootView = rootView;
    this.enabledToggle = enabledToggle;
    this.timeSetting = timeSetting;
    this.weekday1 = weekday1;
    this.weekday2 = weekday2;
    this.weekday3 = weekday3;
    this.weekday4 = weekday4;
    this.weekday5 = weekday5;
    this.weekday6 = weekday6;
    this.weekday7 = weekday7;
    this.saveButton = saveButton;
    this.deleteButton = deleteButton;
    this.deleteSection = deleteSection;
    this.deleteDivider = deleteDivider;
    this.actionChoice = actionChoice;
    this.timeLabel = timeLabel;
    this.timeValue = timeValue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout params are not resolved against any
   * container.
   */
  public static TimeControlEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TimeControlEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is asked for, then adds the view
    // itself, so the parent still supplies layout params for the root; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.time_control_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the returned binding refers to the root as attached.
    return bind(root);
  }

  public static TimeControlEditBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labelled block lets each failed lookup break past the constructor call straight to the
    // error below; the only other exit is the return.
    missingId: {
      id = R.id.enabledToggle;
      // Lookups run in field order, so when several views are missing, the first one in this order
      // is the one reported.
      ToggleSettingView enabledToggle = ViewFinder.findChildViewById(rootView, id);
      if (enabledToggle == null) {
        break missingId;
      }
      id = R.id.timeSetting;
      SettingView timeSetting = ViewFinder.findChildViewById(rootView, id);
      if (timeSetting == null) {
        break missingId;
      }
      id = R.id.weekday1;
      DateToggleViewNew weekday1 = ViewFinder.findChildViewById(rootView, id);
      if (weekday1 == null) {
        break missingId;
      }
      id = R.id.weekday2;
      DateToggleViewNew weekday2 = ViewFinder.findChildViewById(rootView, id);
      if (weekday2 == null) {
        break missingId;
      }
      id = R.id.weekday3;
      DateToggleViewNew weekday3 = ViewFinder.findChildViewById(rootView, id);
      if (weekday3 == null) {
        break missingId;
      }
      id = R.id.weekday4;
      DateToggleViewNew weekday4 = ViewFinder.findChildViewById(rootView, id);
      if (weekday4 == null) {
        break missingId;
      }
      id = R.id.weekday5;
      DateToggleViewNew weekday5 = ViewFinder.findChildViewById(rootView, id);
      if (weekday5 == null) {
        break missingId;
      }
      id = R.id.weekday6;
      DateToggleViewNew weekday6 = ViewFinder.findChildViewById(rootView, id);
      if (weekday6 == null) {
        break missingId;
      }
      id = R.id.weekday7;
      DateToggleViewNew weekday7 = ViewFinder.findChildViewById(rootView, id);
      if (weekday7 == null) {
        break missingId;
      }
      id = R.id.saveButton;
      Button saveButton = ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      id = R.id.deleteButton;
      Button deleteButton = ViewFinder.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      id = R.id.deleteSection;
      LinearLayout deleteSection = ViewFinder.findChildViewById(rootView, id);
      if (deleteSection == null) {
        break missingId;
      }
      id = R.id.deleteDivider;
      View deleteDivider = ViewFinder.findChildViewById(rootView, id);
      if (deleteDivider == null) {
        break missingId;
      }
      id = R.id.actionChoice;
      ChoiceSettingView actionChoice = ViewFinder.findChildViewById(rootView, id);
      if (actionChoice == null) {
        break missingId;
      }
      id = R.id.timeLabel;
      TextView timeLabel = ViewFinder.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }
      id = R.id.timeValue;
      TextView timeValue = ViewFinder.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }
      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new TimeControlEditBinding((LinearLayout) rootView, enabledToggle, timeSetting, weekday1, weekday2, weekday3, weekday4, weekday5, weekday6, weekday7, saveButton, deleteButton, deleteSection, deleteDivider, actionChoice, timeLabel, timeValue);
    }
    // id still holds the lookup that failed; for example, if deleteButton is missing, the message
    // ends with the full resource name of id/deleteButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
