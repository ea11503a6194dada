/*
 * Holds typed references to the image-button layout's views, found once by ID so callers need no
 * further lookups. inflate builds the layout and then calls bind, which checks each required child
 * in turn. The first missing child ends the search with a NullPointerException that names its
 * resource.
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
import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageButtonBinding implements ViewBinding {
  @NonNull
  public final FractionConstraintLayout rootView;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Button button;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final TextView text;

  public ImageButtonBinding(@NonNull FractionConstraintLayout rootView,
      @NonNull ImageView imageview, @NonNull Guideline guidelineStart, @NonNull Button button,
      @NonNull Guideline guidelineEnd, @NonNull TextView text) {
    this.rootView = rootView;
    this.imageview = imageview;
    this.guidelineStart = guidelineStart;
    this.button = button;
    this.guidelineEnd = guidelineEnd;
    this.text = text;
  }

  @Override
  @NonNull
  public FractionConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent still supplies layout parameters; adding happens
    // separately below.
    View root = inflater.inflate(LayoutIds.imageButton, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming exactly the
    // view that is absent.
    missingId: {
      id = ViewIds.imageView;
      ImageView imageview = (ImageView) ViewBindingUtils.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = ViewIds.guidelineStart;
      Guideline guidelineStart = (Guideline) ViewBindingUtils.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = ViewIds.button;
      Button button = (Button) ViewBindingUtils.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.guidelineEnd;
      Guideline guidelineEnd = (Guideline) ViewBindingUtils.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = ViewIds.text;
      TextView text = (TextView) ViewBindingUtils.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root view is cast to FractionConstraintLayout, so any other root type throws
      // ClassCastException.
      return new ImageButtonBinding((FractionConstraintLayout) rootView, imageview, guidelineStart,
          button, guidelineEnd, text);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
