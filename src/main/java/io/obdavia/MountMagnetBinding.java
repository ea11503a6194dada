/*
 * Wraps an inflated mount_magnet layout, whose root must be a LinearLayout, and gives typed access
 * to its button and link text.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the mount_magnet layout: each view below is required, and bind() names a missing one.
 */
public final class MountMagnetBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button actionButton;

  public final TextView linkText;

  private MountMagnetBinding(LinearLayout rootView, Button actionButton, TextView linkText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.linkText = linkText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MountMagnetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and then added by hand, so the layout's root comes
   * back either way. If attachToParent is true, parent must not be null; the one-argument overload
   * passes null and false.
   */
  public static MountMagnetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mount_magnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in field order, and the first one not found ends the search. If the root is
   * not a LinearLayout, the cast throws ClassCastException.
   */
  public static MountMagnetBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.linkText;
      TextView linkText = ViewFinder.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }
      return new MountMagnetBinding((LinearLayout) rootView, actionButton, linkText);
    }
    // Gives the name in the form package:type/entry, so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
