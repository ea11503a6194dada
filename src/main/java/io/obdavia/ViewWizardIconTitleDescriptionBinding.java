/*
 * Inflates and binds a layout of an icon, a title, a description and a right arrow, and keeps a
 * typed reference to each view. inflate always inflates unattached and adds the root itself, then
 * hands it to bind. bind looks up the four views in order and fails on the first one missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the view_wizard_icon_title_description layout: each view below is required, and bind() names a missing one.
 */
public final class ViewWizardIconTitleDescriptionBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ImageView icon;

  public final TextView title;

  public final TextView description;

  public final ImageView arrowRight;

  private ViewWizardIconTitleDescriptionBinding(RelativeLayout rootView, ImageView icon, TextView title, TextView description, ImageView arrowRight) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.description = description;
    this.arrowRight = arrowRight;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ViewWizardIconTitleDescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, so bind
    // sees the RelativeLayout. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_wizard_icon_title_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewWizardIconTitleDescriptionBinding bind(View rootView) {
    // id keeps the last id looked up, so after a break it names the missing view. For example, if
    // title is absent, id stays R.id.title.
    int id;
    missingId: {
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
      id = R.id.description;
      TextView description = ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.arrow_right;
      ImageView arrowRight = ViewFinder.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }
      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new ViewWizardIconTitleDescriptionBinding((RelativeLayout) rootView, icon, title, description, arrowRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
