/*
 * Ties the description layout's root LinearLayout to its Next button and its text field with the
 * field's wrapping layout. inflate always builds the view detached and adds it only on request,
 * then bind looks the three children up in order and stops at the first one missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the description layout: each view below is required, and bind() names a missing one.
 */
public final class DescriptionBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button buttonNext;

  public final EditText inputDescription;

  public final TextInputLayout inputLayout;

  private DescriptionBinding(LinearLayout rootView, Button buttonNext, EditText inputDescription, TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.inputDescription = inputDescription;
    this.inputLayout = inputLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DescriptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params but returns the
    // new view itself, which bind needs as its root; parent must not be null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DescriptionBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.buttonNext;
      Button buttonNext = ViewFinder.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }
      id = R.id.inputDescription;
      EditText inputDescription = ViewFinder.findChildViewById(rootView, id);
      if (inputDescription == null) {
        break missingId;
      }
      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewFinder.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }
      // A root that is not a LinearLayout fails here with ClassCastException, after all three
      // lookups succeeded.
      return new DescriptionBinding((LinearLayout) rootView, buttonNext, inputDescription, inputLayout);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
