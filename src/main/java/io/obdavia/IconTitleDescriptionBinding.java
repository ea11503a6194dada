/*
 * Inflates or binds the icon_title_description layout, whose root must be a LinearLayout, and
 * holds its title, description and icon views.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the icon_title_description layout: each view below is required, and bind() names a missing one.
 */
public final class IconTitleDescriptionBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView description;

  public final ImageView icon;

  public final TextView title;

  private IconTitleDescriptionBinding(LinearLayout rootView, TextView description, ImageView icon, TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static IconTitleDescriptionBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  public static IconTitleDescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout params; attaching is a
    // separate addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.icon_title_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconTitleDescriptionBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup sets id first, so breaking out leaves id at the first missing view, checked in
    // the order description, icon, title.
    missingId: {
      id = R.id.description;
      TextView description = ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.icon;
      ImageView icon = ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // A root of any other view type fails this cast with a ClassCastException.
      return new IconTitleDescriptionBinding((LinearLayout) rootView, description, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
