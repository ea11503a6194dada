/*
 * Holds typed references to the views of one inflated layout whose root is a
 * FractionConstraintLayout. bind looks up six required children by id, in a fixed order, and
 * throws naming the first one it cannot find. inflate creates the layout, attaches it to the
 * parent if asked, then binds it. All fields are final and set once by the constructor.
 */
package io.obdavia;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.FractionConstraintLayout;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class FractionLayoutBinding3 implements ViewBinding {

  public final FractionConstraintLayout rootLayout;

  public final TextView titleText;

  public final Button actionButton;

  public final NukiUnderlineTextView linkText;

  public final Guideline guidelineStart;

  public final Guideline guidelineEnd;

  public final TextView bodyText;

  public FractionLayoutBinding3(
      FractionConstraintLayout rootLayout,
      TextView titleText,
      Button actionButton,
      NukiUnderlineTextView linkText,
      Guideline guidelineStart,
      Guideline guidelineEnd,
      TextView bodyText
  ) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.linkText = linkText;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.bodyText = bodyText;
  }

  @Override
  public FractionConstraintLayout getRoot() {
    return rootLayout;
  }

  public static FractionLayoutBinding3 bind(View view) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the code after the block can name that view in the exception.
    missingId: {
      id = ViewIds.headline;
      // The headline id fills titleText here, while the title id below fills bodyText.
      TextView titleText = ViewFinder.findChildView(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.button;
      Button actionButton = ViewFinder.findChildView(view, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.link;
      NukiUnderlineTextView linkText = ViewFinder.findChildView(view, id);
      if (linkText == null) {
        break missingId;
      }

      id = ViewIds.guidelineStart;
      Guideline guidelineStart = ViewFinder.findChildView(view, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = ViewIds.guidelineEnd;
      Guideline guidelineEnd = ViewFinder.findChildView(view, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView bodyText = ViewFinder.findChildView(view, id);
      if (bodyText == null) {
        break missingId;
      }

      // The root view itself is cast to FractionConstraintLayout, so a root of any other type
      // throws ClassCastException.
      return new FractionLayoutBinding3(
          (FractionConstraintLayout) view,
          titleText,
          actionButton,
          linkText,
          guidelineStart,
          guidelineEnd,
          bodyText
      );
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FractionLayoutBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attachToParent false and then added by hand. This way the
    // returned root is the inflated view and not the parent, which still supplies the layout
    // params.
    View root = inflater.inflate(LayoutIds.fractionLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
