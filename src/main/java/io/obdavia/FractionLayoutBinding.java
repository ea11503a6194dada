/*
 * Binds nine views of one layout to typed final fields so callers skip repeated lookups. inflate
 * builds the tree from LayoutIds.fractionLayout and passes its root to bind, which looks up eight
 * children by id and builds the binding only when all are present. The first missing child ends
 * the search and becomes a NullPointerException naming that id's resource. The root itself must be
 * a FractionConstraintLayout, since bind casts it.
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

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FractionLayoutBinding implements ViewBinding {
  @NonNull
  public final FractionConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  public FractionLayoutBinding(@NonNull FractionConstraintLayout rootView,
      @NonNull ImageView iconView, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView badgeView, @NonNull Guideline startGuideline,
      @NonNull Button actionButton, @NonNull Guideline endGuideline, @NonNull TextView titleView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.badgeView = badgeView;
    this.startGuideline = startGuideline;
    this.actionButton = actionButton;
    this.endGuideline = endGuideline;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public FractionConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FractionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path, with id
    // still holding the id that failed.
    missingId: {
      id = ResourceIds9.iconView;
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this order is reported.
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds9.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds9.badgeView;
      ImageView badgeView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = ResourceIds9.startGuideline;
      Guideline startGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.actionButton;
      Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds9.endGuideline;
      Guideline endGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.titleView;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds9.subtitleView;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a FractionConstraintLayout.
      return new FractionLayoutBinding((FractionConstraintLayout) rootView, iconView,
          contentLayout, badgeView, startGuideline, actionButton, endGuideline, titleView,
          subtitleView);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FractionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters; adding
    // the view by hand then attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fractionLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root just inflated from this layout still goes through bind, so a layout lacking a
    // required view fails here.
    return bind(root);
  }
}
