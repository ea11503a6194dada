/*
 * Inflates the rounded_icon_text_button layout, or wraps one already inflated, and gives its root,
 * icon, icon container and text views as typed fields. Both inflate overloads end in bind. bind
 * looks up the three children in a fixed order. It builds the binding only when all three are
 * found, and it throws at the first lookup that returns null.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the rounded_icon_text_button layout: each view below is required, and bind() names a missing one.
 */
public final class RoundedIconTextButtonBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView icon;

  public final FrameLayout iconContainer;

  public final TextView text;

  private RoundedIconTextButtonBinding(LinearLayout rootView, ImageView icon, FrameLayout iconContainer, TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.text = text;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RoundedIconTextButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoundedIconTextButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and the root is added afterwards, so root stays the
    // layout's own LinearLayout. Inflating with attach set to true would return the parent
    // instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.rounded_icon_text_button, parent, false);
    if (attachToParent) {
      // parent must not be null here. The one-argument inflate passes null together with false, so
      // it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoundedIconTextButtonBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.iconContainer;
      FrameLayout iconContainer = ViewFinder.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }
      id = R.id.text;
      TextView text = ViewFinder.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
      return new RoundedIconTextButtonBinding((LinearLayout) rootView, icon, iconContainer, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
