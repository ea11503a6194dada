/*
 * Binds the external door sensor calibration layout to typed fields. bind looks up each of the six
 * required children by id, and inflate builds the layout without attaching it and then calls bind.
 * Fields are set once through the constructor. When a child is missing, bind throws with the
 * resource name of the first id it could not find, so these lookups must match the layout's ids.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.FractionConstraintLayout;
import io.obdavia.ui.view.ProgressButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExternalDoorSensorCalibrationBinding implements ViewBinding {
  @NonNull
  public final FractionConstraintLayout rootView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public ExternalDoorSensorCalibrationBinding(@NonNull final FractionConstraintLayout rootView,
      @NonNull final TextView titleText, @NonNull final ImageView iconImage,
      @NonNull final Guideline startGuideline, @NonNull final ProgressButton progressButton,
      @NonNull final Guideline endGuideline, @NonNull final TextView subtitleText) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.iconImage = iconImage;
    this.progressButton = progressButton;
    this.startGuideline = startGuideline;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FractionConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExternalDoorSensorCalibrationBinding bind(@NonNull final View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    // Labelled block: any null lookup breaks out to the error path below instead of nesting
    // checks.
    missingId: {
      id = ResourceIds9.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds9.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds9.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.progress_button;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = ResourceIds9.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root view itself must be a FractionConstraintLayout, or this cast throws
      // ClassCastException.
      return new ExternalDoorSensorCalibrationBinding((FractionConstraintLayout) rootView,
          titleText, iconImage, startGuideline, progressButton, endGuideline, subtitleText);
    }
    // Turns the numeric id into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ExternalDoorSensorCalibrationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs. parent.addView runs only when attachToParent is true, so a null parent works only
    // with false.
    final View root = inflater.inflate(LayoutIds.external_door_sensor_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
