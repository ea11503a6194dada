/*
 * Gives typed access to the toggle_matter_view layout's switch, icon and three texts. inflate
 * merges the layout into a parent and binds that parent; bind looks up each view under the given
 * root and stops at the first one it cannot find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the toggle_matter_view layout: each view below is required, and bind() names a missing one.
 */
public final class ToggleMatterViewBinding implements ViewBinding {
  /**
   * The view the children were found under; after inflate this is the parent that was passed in.
   */
  public final View rootView;

  public final SwitchCompat toggle;

  public final ImageView icon;

  public final TextView title;

  public final TextView warning;

  public final TextView description;

  private ToggleMatterViewBinding(View rootView, SwitchCompat toggle, ImageView icon, TextView title, TextView warning, TextView description) {
    this.rootView = rootView;
    this.toggle = toggle;
    this.icon = icon;
    this.title = title;
    this.warning = warning;
    this.description = description;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's views are merged into parent, which becomes the root. */
  public static ToggleMatterViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The merged views have no root of their own, so without a parent there is nothing to inflate
    // into or to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.toggle_matter_view, parent);
    return bind(parent);
  }

  public static ToggleMatterViewBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Views are looked up in the order toggle, icon, title, warning, description, and the first
    // one missing breaks out of this block without looking up the rest. If title is missing, id
    // still holds R.id.title at the break, while toggle and icon were already found.
    missingId: {
      id = R.id.toggle;
      SwitchCompat toggle = ViewFinder.findChildViewById(rootView, id);
      if (toggle == null) {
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
      id = R.id.warning;
      TextView warning = ViewFinder.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      return new ToggleMatterViewBinding(rootView, toggle, icon, title, warning, description);
    }
    // Turns the id held at the break into its resource name, so the message names the view that
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
