/*
 * Connects the main_activity_toolbar layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind looks up the four children by id in a fixed order: whatsNewIcon,
 * logo, notificationsButton, nukiArrow. It builds the binding only when all four are found; the
 * first one missing ends the lookup and is named in a NullPointerException.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.WhatsNewIconView;

/**
 * Binding for the main_activity_toolbar layout: each view below is required, and bind() names a missing one.
 */
public final class MainActivityToolbarBinding implements ViewBinding {
  /**
   * The inflated root itself; bind casts it to LinearLayout, so a layout whose root is another
   * type fails there with a ClassCastException.
   */
  public final LinearLayout rootView;

  public final WhatsNewIconView whatsNewIcon;

  public final ImageView logo;

  public final Button notificationsButton;

  public final ImageView nukiArrow;

  /**
   * Private, so bind is the only caller, and each child passed in has already been checked for
   * null.
   */
  private MainActivityToolbarBinding(LinearLayout rootView, WhatsNewIconView whatsNewIcon, ImageView logo, Button notificationsButton, ImageView nukiArrow) {
    this.rootView = rootView;
    this.whatsNewIcon = whatsNewIcon;
    this.logo = logo;
    this.notificationsButton = notificationsButton;
    this.nukiArrow = nukiArrow;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainActivityToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the root get layout params suited to it, but the inflater never attaches
   * it; addView does that only when attachToParent is true, and then parent must not be null.
   */
  public static MainActivityToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_activity_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainActivityToolbarBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of this block with id still set to the view it was seeking. For
    // example, a missing logo leaves id at R.id.logo, so notificationsButton and nukiArrow are
    // never looked up.
    missingId: {
      id = R.id.whatsNewIcon;
      WhatsNewIconView whatsNewIcon = ViewFinder.findChildViewById(rootView, id);
      if (whatsNewIcon == null) {
        break missingId;
      }
      id = R.id.logo;
      ImageView logo = ViewFinder.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      id = R.id.notificationsButton;
      Button notificationsButton = ViewFinder.findChildViewById(rootView, id);
      if (notificationsButton == null) {
        break missingId;
      }
      id = R.id.nukiArrow;
      ImageView nukiArrow = ViewFinder.findChildViewById(rootView, id);
      if (nukiArrow == null) {
        break missingId;
      }
      return new MainActivityToolbarBinding((LinearLayout) rootView, whatsNewIcon, logo, notificationsButton, nukiArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
