/*
 * Binds the views of the info_box layout to typed fields. The layout has no root of its own, so
 * rootView is a plain View: whatever view bind is given, which after inflate is the caller's
 * parent. bind looks up each child by id in a fixed order and throws naming the first one that is
 * missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the info_box layout: each view below is required, and bind() names a missing one.
 */
public final class InfoBoxBinding implements ViewBinding {
  public final View rootView;

  public final ImageView icon;

  public final TextView statusTitle;

  public final TextView statusDescription;

  public final Button buttonSeperator;

  public final Button buttonMore;

  private InfoBoxBinding(View rootView, ImageView icon, TextView statusTitle, TextView statusDescription, Button buttonSeperator, Button buttonMore) {
    this.rootView = rootView;
    this.icon = icon;
    this.statusTitle = statusTitle;
    this.statusDescription = statusDescription;
    this.buttonSeperator = buttonSeperator;
    this.buttonMore = buttonMore;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's views are merged into parent, which becomes the root. */
  public static InfoBoxBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Without a parent there is nothing to hold the views, so null is rejected before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this form of inflate attaches the views to parent, so bind then finds
    // them among its children.
    inflater.inflate(R.layout.info_box, parent);
    return bind(parent);
  }

  public static InfoBoxBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup leaves the block through break with id still set to that view, which the
    // error message below then names.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.statusTitle;
      TextView statusTitle = ViewFinder.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }
      id = R.id.statusDescription;
      TextView statusDescription = ViewFinder.findChildViewById(rootView, id);
      if (statusDescription == null) {
        break missingId;
      }
      id = R.id.buttonSeperator;
      Button buttonSeperator = ViewFinder.findChildViewById(rootView, id);
      if (buttonSeperator == null) {
        break missingId;
      }
      id = R.id.buttonMore;
      Button buttonMore = ViewFinder.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }
      // The view passed in is stored as it is, with no cast, so any view that holds these five
      // children can be bound.
      return new InfoBoxBinding(rootView, icon, statusTitle, statusDescription, buttonSeperator, buttonMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
