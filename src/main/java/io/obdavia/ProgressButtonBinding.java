/*
 * Holds typed references to the views of the progressButton layout. inflate creates the layout and
 * hands its root to bind. bind finds five required children by id and either builds the binding or
 * throws NullPointerException naming the first missing id.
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

public final class ProgressButtonBinding implements ViewBinding {

  @NonNull public final FractionConstraintLayout rootView;

  @NonNull public final ImageView imageView;

  /**
   * topGuideline and bottomGuideline come from the guidelineBegin and guidelineEnd ids, and
   * titleView comes from the text id.
   */
  @NonNull public final Guideline topGuideline;

  @NonNull public final ProgressButton progressButton;

  @NonNull public final Guideline bottomGuideline;

  @NonNull public final TextView titleView;

  public ProgressButtonBinding(
      @NonNull FractionConstraintLayout rootView,
      @NonNull ImageView imageView,
      @NonNull Guideline topGuideline,
      @NonNull ProgressButton progressButton,
      @NonNull Guideline bottomGuideline,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.topGuideline = topGuideline;
    this.progressButton = progressButton;
    this.bottomGuideline = bottomGuideline;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FractionConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout parameters; addView below attaches
    // it when asked, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.progressButton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // A break skips the return and falls through to the exception. Lookups run image,
    // guidelineBegin, progressButton, guidelineEnd, then text, so only the first missing one is
    // reported.
    missingId: {
      id = ResourceIds9.image;
      ImageView imageView = ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds9.guidelineBegin;
      Guideline topGuideline = ViewFinder.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.progressButton;
      ProgressButton progressButton = ViewFinder.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = ResourceIds9.guidelineEnd;
      Guideline bottomGuideline = ViewFinder.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.text;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a FractionConstraintLayout, or this cast throws ClassCastException.
      return new ProgressButtonBinding((FractionConstraintLayout) rootView, imageView,
          topGuideline, progressButton, bottomGuideline, titleView);
    }
    // getResourceName turns the numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
