/*
 * Holds typed references to the views of the fragmentKeepCodes layout. inflate creates the layout
 * and passes its root to bind. bind looks up seven required child views by id and either builds
 * the binding from them or throws NullPointerException naming the first id it cannot find.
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

public final class FragmentKeepCodesBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final Button positiveButton;

  @NonNull public final Button negativeButton;

  @NonNull public final ImageView iconView;

  /**
   * startGuideline and endGuideline are looked up under the guidelineBegin and guidelineEnd ids,
   * and iconView under icon.
   */
  @NonNull public final Guideline startGuideline;

  @NonNull public final Guideline endGuideline;

  @NonNull public final TextView titleView;

  /**
   * Looked up under the text id, while titleView uses the title id.
   */
  @NonNull public final TextView messageView;

  public FragmentKeepCodesBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button positiveButton,
      @NonNull Button negativeButton,
      @NonNull ImageView iconView,
      @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline,
      @NonNull TextView titleView,
      @NonNull TextView messageView) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.iconView = iconView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeepCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so parent only supplies layout parameters; when asked,
    // addView below does the attaching.
    View root = inflater.inflate(LayoutIds.fragmentKeepCodes, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeepCodesBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Each break leaves this labeled block and skips the return, reaching the exception code
    // below. Lookups run in a fixed order, so only the first missing view is reported and later
    // ones are never checked.
    missingId: {
      id = ResourceIds9.positiveButton;
      Button positiveButton = ViewFinder.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = ResourceIds9.negativeButton;
      Button negativeButton = ViewFinder.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = ResourceIds9.icon;
      ImageView iconView = ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds9.guidelineBegin;
      Guideline startGuideline = ViewFinder.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.guidelineEnd;
      Guideline endGuideline = ViewFinder.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.title;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds9.text;
      TextView messageView = ViewFinder.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException even when
      // every child was found.
      return new FragmentKeepCodesBinding((ConstraintLayout) rootView, positiveButton,
          negativeButton, iconView, startGuideline, endGuideline, titleView, messageView);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
