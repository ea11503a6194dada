/*
 * Inflates or binds the bridge_setup_initial layout and holds its root LinearLayout and seven
 * child views as fields. inflate never attaches while inflating; when asked, it adds the root to
 * the parent itself, then goes through bind. bind looks up each view by id in a fixed order and
 * throws NullPointerException naming the first one missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.InfoBoxView;

/**
 * Binding for the bridge_setup_initial layout: each view below is required, and bind() names a missing one.
 */
public final class BridgeSetupInitialBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final InfoBoxView remoteAccessInfoBox;

  public final Button buttonHelp;

  public final Button buttonPrimary;

  public final Button buttonSecondary;

  public final Button buttonBack;

  public final TextView info;

  public final TextView setupText;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private BridgeSetupInitialBinding(LinearLayout rootView, InfoBoxView remoteAccessInfoBox, Button buttonHelp, Button buttonPrimary, Button buttonSecondary, Button buttonBack, TextView info, TextView setupText) {
    this.rootView = rootView;
    this.remoteAccessInfoBox = remoteAccessInfoBox;
    this.buttonHelp = buttonHelp;
    this.buttonPrimary = buttonPrimary;
    this.buttonSecondary = buttonSecondary;
    this.buttonBack = buttonBack;
    this.info = info;
    this.setupText = setupText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BridgeSetupInitialBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied to any container.
    return inflate(inflater, null, false);
  }

  public static BridgeSetupInitialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view separately lets bind receive the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.bridge_setup_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BridgeSetupInitialBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below, skipping
    // the constructor call.
    missingId: {
      id = R.id.remoteAccessInfoBox;
      InfoBoxView remoteAccessInfoBox = ViewFinder.findChildViewById(rootView, id);
      if (remoteAccessInfoBox == null) {
        break missingId;
      }
      id = R.id.buttonHelp;
      Button buttonHelp = ViewFinder.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }
      id = R.id.buttonPrimary;
      Button buttonPrimary = ViewFinder.findChildViewById(rootView, id);
      if (buttonPrimary == null) {
        break missingId;
      }
      id = R.id.buttonSecondary;
      Button buttonSecondary = ViewFinder.findChildViewById(rootView, id);
      if (buttonSecondary == null) {
        break missingId;
      }
      id = R.id.buttonBack;
      Button buttonBack = ViewFinder.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }
      id = R.id.info;
      TextView info = ViewFinder.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      id = R.id.setupText;
      TextView setupText = ViewFinder.findChildViewById(rootView, id);
      if (setupText == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so bind expects this layout's own root view, not some
      // other view that holds these ids.
      return new BridgeSetupInitialBinding((LinearLayout) rootView, remoteAccessInfoBox, buttonHelp, buttonPrimary, buttonSecondary, buttonBack, info, setupText);
    }
    // getResourceName gives the full package:type/entry name, so the message shows which id was
    // the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
