/*
 * View binding for the fraction_layout_5 layout. It holds the root FractionConstraintLayout and
 * six child views: two texts, an icon, a button and two guidelines. inflate builds the view tree
 * and then hands it to bind, which looks up each child by id and fails on the first one it cannot
 * find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FractionLayoutBinding5 implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed root to this type.
   */
  public final FractionConstraintLayout rootView;

  public final TextView titleText;

  public final ImageView iconView;

  public final Guideline guidelineStart;

  public final Button actionButton;

  public final Guideline guidelineEnd;

  public final TextView subtitleText;

  public FractionLayoutBinding5(FractionConstraintLayout rootView,
      TextView titleText, ImageView iconView, Guideline guidelineStart,
      Button actionButton, Guideline guidelineEnd,
      TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconView = iconView;
    this.guidelineStart = guidelineStart;
    this.actionButton = actionButton;
    this.guidelineEnd = guidelineEnd;
    this.subtitleText = subtitleText;
  }

  @Override
  public FractionConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false and adds the root by hand only when asked. parent must be
   * non-null whenever attachToParent is true.
   */
  public static FractionLayoutBinding5 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fraction_layout_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before it checks the result, so when the labeled block is left, id names
   * the view that was missing.
   */
  public static FractionLayoutBinding5 bind(View rootView) {
    int id;
    // Breaking out of this block skips the constructor and goes straight to the error path below.
    missingId: {
      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null. A root that is not a
      // FractionConstraintLayout fails here with ClassCastException.
      return new FractionLayoutBinding5((FractionConstraintLayout) rootView, titleText, iconView,
          guidelineStart, actionButton, guidelineEnd, subtitleText);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
