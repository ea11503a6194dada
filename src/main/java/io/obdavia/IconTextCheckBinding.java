package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the icon_text_check layout: each view below is required, and bind() names a missing one.
 */
public final class IconTextCheckBinding implements ViewBinding {
  public final View rootView;

  public final TextView text;

  public final TextView description;

  public final ImageView icon;

  public final View checkmark;

  private IconTextCheckBinding(View rootView, TextView text, TextView description, ImageView icon, View checkmark) {
    this.rootView = rootView;
    this.text = text;
    this.description = description;
    this.icon = icon;
    this.checkmark = checkmark;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's views are merged into parent, which becomes the root. */
  public static IconTextCheckBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.icon_text_check, parent);
    return bind(parent);
  }

  public static IconTextCheckBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewFinder.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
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
      id = R.id.checkmark;
      View checkmark = ViewFinder.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }
      return new IconTextCheckBinding(rootView, text, description, icon, checkmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
