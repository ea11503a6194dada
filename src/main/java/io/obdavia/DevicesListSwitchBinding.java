/*
 * Gives typed access to the views of the devices_list_switch layout. inflate inflates the layout
 * without attaching it and adds it to the parent only when asked, then passes the root to bind.
 * bind looks up each of the six child views by id and builds the binding from them, or throws with
 * the first id it does not find. The root must be a LinearLayout, because bind casts it.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the devices_list_switch layout: each view below is required, and bind() names a missing one.
 */
public final class DevicesListSwitchBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button allDevicesButton;

  public final Button favouritesButton;

  public final Button hideButton;

  public final View popup;

  public final ImageView allDevicesIcon;

  public final ImageView favouritesIcon;

  private DevicesListSwitchBinding(LinearLayout rootView, Button allDevicesButton, Button favouritesButton, Button hideButton, View popup, ImageView allDevicesIcon, ImageView favouritesIcon) {
    this.rootView = rootView;
    this.allDevicesButton = allDevicesButton;
    this.favouritesButton = favouritesButton;
    this.hideButton = hideButton;
    this.popup = popup;
    this.allDevicesIcon = allDevicesIcon;
    this.favouritesIcon = favouritesIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DevicesListSwitchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and then adding the view by hand keeps the layout's own
   * root as the returned view. parent must not be null when attachToParent is true, or addView
   * throws.
   */
  public static DevicesListSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.devices_list_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DevicesListSwitchBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // This is a labeled block. Each failed lookup breaks out with id still holding that view's id,
    // which skips the constructor call. The lookups run in a fixed order, so when several views
    // are missing only the first one in that order is reported.
    missingId: {
      id = R.id.allDevicesButton;
      Button allDevicesButton = ViewFinder.findChildViewById(rootView, id);
      if (allDevicesButton == null) {
        break missingId;
      }
      id = R.id.favouritesButton;
      Button favouritesButton = ViewFinder.findChildViewById(rootView, id);
      if (favouritesButton == null) {
        break missingId;
      }
      id = R.id.hideButton;
      Button hideButton = ViewFinder.findChildViewById(rootView, id);
      if (hideButton == null) {
        break missingId;
      }
      id = R.id.popup;
      View popup = ViewFinder.findChildViewById(rootView, id);
      if (popup == null) {
        break missingId;
      }
      id = R.id.allDevicesIcon;
      ImageView allDevicesIcon = ViewFinder.findChildViewById(rootView, id);
      if (allDevicesIcon == null) {
        break missingId;
      }
      id = R.id.favouritesIcon;
      ImageView favouritesIcon = ViewFinder.findChildViewById(rootView, id);
      if (favouritesIcon == null) {
        break missingId;
      }
      return new DevicesListSwitchBinding((LinearLayout) rootView, allDevicesButton, favouritesButton, hideButton, popup, allDevicesIcon, favouritesIcon);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
