/*
 * View binding for the guideline layout. It inflates the layout and resolves six required child
 * views by resource id: a button, an image, two guidelines and two texts. It exposes them as final
 * fields with the root ConstraintLayout. inflate always routes through bind. bind fails with a
 * NullPointerException naming the first missing view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class GuidelineLayoutBinding2 implements ViewBinding {
  /**
   * The layout's root view, which bind casts to ConstraintLayout.
   */
  public final ConstraintLayout root;

  public final Button button;

  public final ImageView imageView;

  public final Guideline topGuideline;

  public final Guideline bottomGuideline;

  public final TextView titleText;

  public final TextView subtitleText;

  public GuidelineLayoutBinding2(ConstraintLayout rootView,
   Button button,  ImageView imageView,
  Guideline topGuideline, Guideline bottomGuideline,
  TextView titleText,  TextView subtitleText) {
     this.root = rootView;
    this.button = button;
    this.imageView = imageView;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static GuidelineLayoutBinding2 inflate( LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand afterwards, so bind always receives the
    // inflated root rather than the parent. A true flag needs a non-null parent.
    View root = inflater.inflate(LayoutIds.guidelineLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GuidelineLayoutBinding2 bind( View rootView) {
    // Holds the id looked up most recently, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block. Only a complete set of views reaches
    // the return inside it.
    missingId: {
      id = ResourceIds9.actionButton;
      Button button = ViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds9.iconImage;
      ImageView imageView = ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds9.guidelineStart;
      Guideline topGuideline = ViewFinder.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.guidelineEnd;
      Guideline bottomGuideline = ViewFinder.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds9.subtitleText;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new GuidelineLayoutBinding2((ConstraintLayout) rootView, button, imageView, topGuideline,
          bottomGuideline, titleText, subtitleText);
    }
    // getResourceName turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
