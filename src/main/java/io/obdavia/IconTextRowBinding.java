/*
 * Holds references to the icon-and-text row layout: a ConstraintLayout root with an icon image and
 * two text views. inflate creates the tree and passes it to bind, which fetches each child by ID
 * and throws a NullPointerException naming the first missing ID, so a returned binding always has
 * all three children.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconTextRowBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView icon;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public IconTextRowBinding(ConstraintLayout rootView, AppCompatImageView icon,
      AppCompatTextView titleText, AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static IconTextRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root itself comes back; when attachToParent is true the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.icon_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconTextRowBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // IDs carry an iconText_ prefix and are tried in the order icon, title, subtitle, which
      // decides which one is named when several are missing.
      id = R.id.iconText_icon;
      AppCompatImageView icon = (AppCompatImageView) ViewLookup.findChildView(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconText_title;
      AppCompatTextView titleText = (AppCompatTextView) ViewLookup.findChildView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iconText_subtitle;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewLookup.findChildView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new IconTextRowBinding((ConstraintLayout) rootView, icon, titleText, subtitleText);
    }
    // Reached only when a lookup broke out of the block; id then names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
