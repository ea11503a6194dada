/*
 * Inflates the bottom_sheet_button layout without attaching it, adds it to the parent only on
 * request, then finds the button and the info icon and wraps them together with the root. If a
 * view cannot be found, bind throws with the resource name of the first missing one.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the bottom_sheet_button layout: each view below is required, and bind() names a missing one.
 */
public final class BottomSheetButtonBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button button;

  public final ImageView infoIcon;

  private BottomSheetButtonBinding(LinearLayout rootView, Button button, ImageView infoIcon) {
    this.rootView = rootView;
    this.button = button;
    this.infoIcon = infoIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BottomSheetButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomSheetButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, and
    // that root is what bind needs.
    View root = inflater.inflate(R.layout.bottom_sheet_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomSheetButtonBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The button is checked before the icon, so when both are missing the error names the
      // button.
      id = R.id.button;
      Button button = ViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.infoIcon;
      ImageView infoIcon = ViewFinder.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout with any other root type throws
      // ClassCastException here.
      return new BottomSheetButtonBinding((LinearLayout) rootView, button, infoIcon);
    }
    // id still holds the view whose lookup failed, because each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
