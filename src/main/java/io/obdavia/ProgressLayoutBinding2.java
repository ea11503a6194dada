/*
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout.
 * bind looks up six required children by id, in a fixed order, and throws naming the first missing
 * one. inflate creates the layout, attaches it if asked, then binds it. The root view is stored
 * twice, as rootLayout and as contentLayout.
 */
package io.obdavia;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.ProgressButton;

public final class ProgressLayoutBinding2 implements ViewBinding {

  public final ConstraintLayout rootLayout;

  public final ProgressButton progressButton;

  public final ConstraintLayout contentLayout;

  public final ImageView imageView;

  public final Guideline guidelineTop;

  public final Guideline guidelineBottom;

  public final TextView titleText;

  public final TextView messageText;

  public final TextView actionText;

  public ProgressLayoutBinding2(
      ConstraintLayout rootLayout,
      ProgressButton progressButton,
      ConstraintLayout contentLayout,
      ImageView imageView,
      Guideline guidelineTop,
      Guideline guidelineBottom,
      TextView titleText,
      TextView messageText,
      TextView actionText
  ) {
    this.rootLayout = rootLayout;
    this.progressButton = progressButton;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.guidelineTop = guidelineTop;
    this.guidelineBottom = guidelineBottom;
    this.titleText = titleText;
    this.messageText = messageText;
    this.actionText = actionText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ProgressLayoutBinding2 bind(View view) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the failing id, which
    // the code after the block reports.
    missingId: {
      id = ViewIds.progressButton;
      ProgressButton progressButton = ViewFinder.findChildView(view, id);
      if (progressButton == null) {
        break missingId;
      }

      // contentLayout is the root view cast, not a lookup, so it needs no null check. A root of
      // another type throws ClassCastException before any later lookup runs.
      ConstraintLayout contentLayout = (ConstraintLayout) view;
      id = ViewIds.image;
      ImageView imageView = ViewFinder.findChildView(view, id);
      if (imageView == null) {
        break missingId;
      }

      // The guidelineStart id fills guidelineTop, and the guidelineEnd id below fills
      // guidelineBottom.
      id = ViewIds.guidelineStart;
      Guideline guidelineTop = ViewFinder.findChildView(view, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = ViewIds.guidelineEnd;
      Guideline guidelineBottom = ViewFinder.findChildView(view, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView titleText = ViewFinder.findChildView(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.message;
      TextView messageText = ViewFinder.findChildView(view, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.action;
      TextView actionText = ViewFinder.findChildView(view, id);
      if (actionText == null) {
        break missingId;
      }

      // The same root object is passed as both the rootLayout and the contentLayout argument.
      return new ProgressLayoutBinding2(
          contentLayout,
          progressButton,
          contentLayout,
          imageView,
          guidelineTop,
          guidelineBottom,
          titleText,
          messageText,
          actionText
      );
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProgressLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching and added by hand, so bind always receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(LayoutIds.progressLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
