/*
 * Connects the matter_status layout to typed fields: two toggle views, three buttons, two info
 * boxes, a compose view, two linear layouts and two text views. inflate builds the tree and passes
 * its root to bind. bind looks up the twelve children one by one in a fixed order and builds the
 * binding only when every one is found. The first child missing ends the lookup and is named in a
 * NullPointerException, so a partly bound screen is never returned.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ToggleMatterView;
import io.obdavia.ui.view.settings.InfoBoxView;

/**
 * Binding for the matter_status layout: each view below is required, and bind() names a missing one.
 */
public final class MatterStatusBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose root is another type fails there with a
   * ClassCastException.
   */
  public final LinearLayout rootView;

  /**
   * toggleRemoteAccess and statusView share the type ToggleMatterView. Only their ids tell them
   * apart, so swapping the ids in the layout would still bind without error.
   */
  public final ToggleMatterView toggleRemoteAccess;

  public final Button btnEnableCommissioning;

  public final Button btnDeleteMatter;

  /**
   * infoBox and noRemoteAccessInfoBox are both InfoBoxView, so, like the two toggles, they rely on
   * their ids alone.
   */
  public final InfoBoxView infoBox;

  public final ComposeView composeView;

  public final ToggleMatterView statusView;

  public final LinearLayout bannerLayout;

  public final InfoBoxView noRemoteAccessInfoBox;

  public final LinearLayout priceWrapper;

  public final Button btnActivateNow;

  public final TextView remoteAccessInfoTitle;

  public final TextView remoteAccessInfoDescription;

  /**
   * Private, so bind is the only caller, and every child passed in has already passed its null
   * check.
   */
  private MatterStatusBinding(LinearLayout rootView, ToggleMatterView toggleRemoteAccess, Button btnEnableCommissioning, Button btnDeleteMatter, InfoBoxView infoBox, ComposeView composeView, ToggleMatterView statusView, LinearLayout bannerLayout, InfoBoxView noRemoteAccessInfoBox, LinearLayout priceWrapper, Button btnActivateNow, TextView remoteAccessInfoTitle, TextView remoteAccessInfoDescription) {
    this.rootView = rootView;
    this.toggleRemoteAccess = toggleRemoteAccess;
    this.btnEnableCommissioning = btnEnableCommissioning;
    this.btnDeleteMatter = btnDeleteMatter;
    this.infoBox = infoBox;
    this.composeView = composeView;
    this.statusView = statusView;
    this.bannerLayout = bannerLayout;
    this.noRemoteAccessInfoBox = noRemoteAccessInfoBox;
    this.priceWrapper = priceWrapper;
    this.btnActivateNow = btnActivateNow;
    this.remoteAccessInfoTitle = remoteAccessInfoTitle;
    this.remoteAccessInfoDescription = remoteAccessInfoDescription;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MatterStatusBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params for the root without attaching it. It is added by addView
   * only when attachToParent is true, and a null parent then throws.
   */
  public static MatterStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matter_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MatterStatusBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in the order of the fields. For example, if bannerLayout (the seventh) is
    // missing, the six before it are found, the five after it are never looked up, and the message
    // names bannerLayout.
    missingId: {
      id = R.id.toggleRemoteAccess;
      ToggleMatterView toggleRemoteAccess = ViewFinder.findChildViewById(rootView, id);
      if (toggleRemoteAccess == null) {
        break missingId;
      }
      id = R.id.btnEnableCommissioning;
      Button btnEnableCommissioning = ViewFinder.findChildViewById(rootView, id);
      if (btnEnableCommissioning == null) {
        break missingId;
      }
      id = R.id.btnDeleteMatter;
      Button btnDeleteMatter = ViewFinder.findChildViewById(rootView, id);
      if (btnDeleteMatter == null) {
        break missingId;
      }
      id = R.id.infoBox;
      InfoBoxView infoBox = ViewFinder.findChildViewById(rootView, id);
      if (infoBox == null) {
        break missingId;
      }
      id = R.id.composeView;
      ComposeView composeView = ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }
      id = R.id.statusView;
      ToggleMatterView statusView = ViewFinder.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      id = R.id.bannerLayout;
      LinearLayout bannerLayout = ViewFinder.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }
      id = R.id.noRemoteAccessInfoBox;
      InfoBoxView noRemoteAccessInfoBox = ViewFinder.findChildViewById(rootView, id);
      if (noRemoteAccessInfoBox == null) {
        break missingId;
      }
      id = R.id.priceWrapper;
      LinearLayout priceWrapper = ViewFinder.findChildViewById(rootView, id);
      if (priceWrapper == null) {
        break missingId;
      }
      id = R.id.btnActivateNow;
      Button btnActivateNow = ViewFinder.findChildViewById(rootView, id);
      if (btnActivateNow == null) {
        break missingId;
      }
      id = R.id.remoteAccessInfoTitle;
      TextView remoteAccessInfoTitle = ViewFinder.findChildViewById(rootView, id);
      if (remoteAccessInfoTitle == null) {
        break missingId;
      }
      id = R.id.remoteAccessInfoDescription;
      TextView remoteAccessInfoDescription = ViewFinder.findChildViewById(rootView, id);
      if (remoteAccessInfoDescription == null) {
        break missingId;
      }
      // The last lookup passed, so all twelve children are present and only the root cast is left
      // to fail.
      return new MatterStatusBinding((LinearLayout) rootView, toggleRemoteAccess, btnEnableCommissioning, btnDeleteMatter, infoBox, composeView, statusView, bannerLayout, noRemoteAccessInfoBox, priceWrapper, btnActivateNow, remoteAccessInfoTitle, remoteAccessInfoDescription);
    }
    // id still holds the failed lookup's id here, and getResourceName turns it into a name of the
    // form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
