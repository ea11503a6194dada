/*
 * Holds typed references to grantPermissionButton and
 * locationPermissionDeclarationDetailsAutoUnlock in the fragment_location_permission layout. Both
 * inflate overloads inflate the layout and pass it to bind, which looks the two views up in that
 * order. bind builds the instance only if both are found under a LinearLayout root.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_location_permission layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentLocationPermissionBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button grantPermissionButton;

  /**
   * Typed as View, so any kind of view with this ID satisfies bind.
   */
  public final View locationPermissionDeclarationDetailsAutoUnlock;

  private FragmentLocationPermissionBinding(LinearLayout rootView, Button grantPermissionButton, View locationPermissionDeclarationDetailsAutoUnlock) {
    this.rootView = rootView;
    this.grantPermissionButton = grantPermissionButton;
    this.locationPermissionDeclarationDetailsAutoUnlock = locationPermissionDeclarationDetailsAutoUnlock;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLocationPermissionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLocationPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the root; attaching is done below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLocationPermissionBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If grantPermissionButton is null, the second lookup never runs and the error names the
    // button.
    missingId: {
      id = R.id.grantPermissionButton;
      Button grantPermissionButton = ViewFinder.findChildViewById(rootView, id);
      if (grantPermissionButton == null) {
        break missingId;
      }
      id = R.id.locationPermissionDeclarationDetailsAutoUnlock;
      View locationPermissionDeclarationDetailsAutoUnlock = ViewFinder.findChildViewById(rootView, id);
      if (locationPermissionDeclarationDetailsAutoUnlock == null) {
        break missingId;
      }
      // The LinearLayout cast throws ClassCastException for any other root type.
      return new FragmentLocationPermissionBinding((LinearLayout) rootView, grantPermissionButton, locationPermissionDeclarationDetailsAutoUnlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
