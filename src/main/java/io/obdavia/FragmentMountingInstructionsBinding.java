/*
 * Holds the title text, image and next button of the mounting-instructions layout, found once by
 * id instead of on each use. Either inflate overload ends in bind, which looks them up in the
 * order title, image, button. It builds the holder only when all three are present; otherwise it
 * throws with the first absent id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_mounting_instructions layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentMountingInstructionsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView titleView;

  public final ImageView imageView;

  public final Button nextButton;

  /**
   * Each argument is stored as a reference, so the fields are the live views inside rootView and
   * changes made through them show on screen.
   */
  private FragmentMountingInstructionsBinding(LinearLayout rootView, TextView titleView, ImageView imageView, Button nextButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.imageView = imageView;
    this.nextButton = nextButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMountingInstructionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMountingInstructionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the parent shape the root's layout
    // parameters without adding it twice when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mounting_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMountingInstructionsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.imageView;
      ImageView imageView = ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      return new FragmentMountingInstructionsBinding((LinearLayout) rootView, titleView, imageView, nextButton);
    }
    // getResourceName turns the numeric id back into its package:type/entry name; for example, an
    // absent image view is reported under its imageView entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
