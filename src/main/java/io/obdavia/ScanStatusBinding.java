/*
 * Binds the scan status layout to typed fields. bind resolves ten required children by id in a
 * fixed order, and inflate creates the layout unattached before binding it. The root view itself
 * becomes rootView, cast to ConstraintLayout, while contentLayout is a separate nested
 * ConstraintLayout. The first child that cannot be found stops the lookups, and bind throws a
 * NullPointerException naming that id's resource.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScanStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView thirdImage;

  /**
   * Several parameters share a type (four ImageViews, two Guidelines, two TextViews), so arguments
   * in the wrong order still compile. Keep every call matched to this order.
   */
  public ScanStatusBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button actionButton, @NonNull final ImageView firstImage,
      @NonNull final ImageView secondImage, @NonNull final ImageView thirdImage,
      @NonNull final ImageView fourthImage, @NonNull final ConstraintLayout contentLayout,
      @NonNull final Guideline startGuideline, @NonNull final Guideline endGuideline,
      @NonNull final TextView titleText, @NonNull final TextView statusText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.contentLayout = contentLayout;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.titleText = titleText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanStatusBinding bind(@NonNull final View rootView) {
    // Holds the id under lookup, so the error path names the one that failed. If first_image is
    // missing, the message carries its name and the later ids are never checked.
    int id;
    missingId: {
      id = ResourceIds9.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds9.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds9.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds9.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ResourceIds9.fourth_image;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = ResourceIds9.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds9.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      // titleText is bound from the header_text id, so a rename on either side must keep this
      // pairing.
      id = ResourceIds9.header_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // statusText is bound from the subtitle_text id.
      id = ResourceIds9.subtitle_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ScanStatusBinding((ConstraintLayout) rootView, actionButton, firstImage,
          secondImage, thirdImage, fourthImage, contentLayout, startGuideline, endGuideline,
          titleText, statusText);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ScanStatusBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false returns the layout root that bind expects. addView runs only
    // when attachToParent is true, so a null parent works only with false.
    final View root = inflater.inflate(LayoutIds.scan_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
