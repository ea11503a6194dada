/*
 * Binds the already_mounted layout's root and its two buttons to typed fields. inflate() builds
 * the views and passes the root to bind(). bind() checks secondButton first, then firstButton, and
 * constructs the binding only when both are present.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the already_mounted layout: each view below is required, and bind() names a missing one.
 */
public final class AlreadyMountedBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button secondButton;

  public final Button firstButton;

  private AlreadyMountedBinding(LinearLayout rootView, Button secondButton, Button firstButton) {
    this.rootView = rootView;
    this.secondButton = secondButton;
    this.firstButton = firstButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AlreadyMountedBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  public static AlreadyMountedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Added to parent only after inflation, so bind() gets this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.already_mounted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlreadyMountedBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first null lookup breaks out with id naming that view; if only firstButton is absent,
    // the error names firstButton.
    missingId: {
      id = R.id.secondButton;
      Button secondButton = ViewFinder.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      id = R.id.firstButton;
      Button firstButton = ViewFinder.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new AlreadyMountedBinding((LinearLayout) rootView, secondButton, firstButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
