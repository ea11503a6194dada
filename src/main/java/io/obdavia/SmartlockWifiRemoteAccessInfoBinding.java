/*
 * Inflates or wraps the Wi-Fi remote-access screen and exposes its LinearLayout root plus
 * twenty-five child views as public final fields. inflate() always inflates detached, attaches by
 * hand when asked, and then delegates to bind(). bind() resolves the children one by one in
 * declaration order and stops at the first absent id, so a layout missing several views reports
 * only the earliest. Each bind call builds a new object over the same views, and a returned
 * binding has no null field.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.SingleLockItemView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the smartlock_wifi_remote_access_info layout: each view below is required, and bind() names a missing one.
 */
public final class SmartlockWifiRemoteAccessInfoBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Declared as FrameLayout, so the layout must use that class or a subclass for this id.
   */
  public final FrameLayout connectionStatusContainer;

  /**
   * The six SettingView rows for RSSI, quality, SSE status, Wi-Fi status, IP and MAC share one
   * type and are looked up back to back in bind.
   */
  public final SettingView rssiSetting;

  public final SettingView qualitySetting;

  public final SettingView sseStatusSetting;

  public final SettingView wifiStatusSetting;

  public final SettingView ipSetting;

  public final SettingView macSetting;

  public final ImageView signalIcon;

  public final ToggleSettingView remoteAccessToggle;

  public final TextView furtherInfo;

  /**
   * This field, like several below including the three state views at the end, is typed as plain
   * View, so only View members such as visibility are reachable without a cast.
   */
  public final View connectedNetwork;

  public final TextView supportLink;

  public final SingleLockItemView network;

  public final TextView networkName;

  public final View alternativeAction;

  public final View headerNetwork;

  public final View otherNetwork;

  /**
   * One of two ComposeViews here, the other being wifiPowerMode; a ComposeView's content is set
   * from code through setContent, not by the layout XML.
   */
  public final ComposeView sheetCompose;

  public final View secured;

  public final View expertSettings;

  public final ComposeView wifiPowerMode;

  public final TextView errorDescription;

  public final View stateConnected;

  public final View stateConnecting;

  public final View stateDisconnected;

  /**
   * Private: only bind reaches it, after all twenty-five lookups have returned non-null, and the
   * parameter order must match the call at the end of bind.
   */
  private SmartlockWifiRemoteAccessInfoBinding(LinearLayout rootView, FrameLayout connectionStatusContainer, SettingView rssiSetting, SettingView qualitySetting, SettingView sseStatusSetting, SettingView wifiStatusSetting, SettingView ipSetting, SettingView macSetting, ImageView signalIcon, ToggleSettingView remoteAccessToggle, TextView furtherInfo, View connectedNetwork, TextView supportLink, SingleLockItemView network, TextView networkName, View alternativeAction, View headerNetwork, View otherNetwork, ComposeView sheetCompose, View secured, View expertSettings, ComposeView wifiPowerMode, TextView errorDescription, View stateConnected, View stateConnecting, View stateDisconnected) {
    this.rootView = rootView;
    this.connectionStatusContainer = connectionStatusContainer;
    this.rssiSetting = rssiSetting;
    this.qualitySetting = qualitySetting;
    this.sseStatusSetting = sseStatusSetting;
    this.wifiStatusSetting = wifiStatusSetting;
    this.ipSetting = ipSetting;
    this.macSetting = macSetting;
    this.signalIcon = signalIcon;
    this.remoteAccessToggle = remoteAccessToggle;
    this.furtherInfo = furtherInfo;
    this.connectedNetwork = connectedNetwork;
    this.supportLink = supportLink;
    this.network = network;
    this.networkName = networkName;
    this.alternativeAction = alternativeAction;
    this.headerNetwork = headerNetwork;
    this.otherNetwork = otherNetwork;
    this.sheetCompose = sheetCompose;
    this.secured = secured;
    this.expertSettings = expertSettings;
    this.wifiPowerMode = wifiPowerMode;
    this.errorDescription = errorDescription;
    this.stateConnected = stateConnected;
    this.stateConnecting = stateConnecting;
    this.stateDisconnected = stateDisconnected;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parentless shortcut: the root gets no layout params from its XML until someone adds it to
   * a ViewGroup.
   */
  public static SmartlockWifiRemoteAccessInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartlockWifiRemoteAccessInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this layout's root, which bind needs; with
    // true, the inflater would return parent instead.
    View root = inflater.inflate(R.layout.smartlock_wifi_remote_access_info, parent, false);
    // parent must be non-null on this path; the one-argument overload passes false, so it never
    // gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartlockWifiRemoteAccessInfoBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the view that was missing.
    missingId: {
      id = R.id.connectionStatusContainer;
      FrameLayout connectionStatusContainer = ViewFinder.findChildViewById(rootView, id);
      if (connectionStatusContainer == null) {
        break missingId;
      }
      id = R.id.rssiSetting;
      SettingView rssiSetting = ViewFinder.findChildViewById(rootView, id);
      if (rssiSetting == null) {
        break missingId;
      }
      id = R.id.qualitySetting;
      SettingView qualitySetting = ViewFinder.findChildViewById(rootView, id);
      if (qualitySetting == null) {
        break missingId;
      }
      id = R.id.sseStatusSetting;
      SettingView sseStatusSetting = ViewFinder.findChildViewById(rootView, id);
      if (sseStatusSetting == null) {
        break missingId;
      }
      id = R.id.wifiStatusSetting;
      SettingView wifiStatusSetting = ViewFinder.findChildViewById(rootView, id);
      if (wifiStatusSetting == null) {
        break missingId;
      }
      id = R.id.ipSetting;
      SettingView ipSetting = ViewFinder.findChildViewById(rootView, id);
      if (ipSetting == null) {
        break missingId;
      }
      id = R.id.macSetting;
      SettingView macSetting = ViewFinder.findChildViewById(rootView, id);
      if (macSetting == null) {
        break missingId;
      }
      id = R.id.signalIcon;
      ImageView signalIcon = ViewFinder.findChildViewById(rootView, id);
      if (signalIcon == null) {
        break missingId;
      }
      id = R.id.remoteAccessToggle;
      ToggleSettingView remoteAccessToggle = ViewFinder.findChildViewById(rootView, id);
      if (remoteAccessToggle == null) {
        break missingId;
      }
      id = R.id.furtherInfo;
      TextView furtherInfo = ViewFinder.findChildViewById(rootView, id);
      if (furtherInfo == null) {
        break missingId;
      }
      id = R.id.connectedNetwork;
      View connectedNetwork = ViewFinder.findChildViewById(rootView, id);
      if (connectedNetwork == null) {
        break missingId;
      }
      id = R.id.supportLink;
      TextView supportLink = ViewFinder.findChildViewById(rootView, id);
      if (supportLink == null) {
        break missingId;
      }
      id = R.id.network;
      SingleLockItemView network = ViewFinder.findChildViewById(rootView, id);
      if (network == null) {
        break missingId;
      }
      id = R.id.networkName;
      TextView networkName = ViewFinder.findChildViewById(rootView, id);
      if (networkName == null) {
        break missingId;
      }
      id = R.id.alternativeAction;
      View alternativeAction = ViewFinder.findChildViewById(rootView, id);
      if (alternativeAction == null) {
        break missingId;
      }
      id = R.id.headerNetwork;
      View headerNetwork = ViewFinder.findChildViewById(rootView, id);
      if (headerNetwork == null) {
        break missingId;
      }
      id = R.id.otherNetwork;
      View otherNetwork = ViewFinder.findChildViewById(rootView, id);
      if (otherNetwork == null) {
        break missingId;
      }
      id = R.id.sheetCompose;
      ComposeView sheetCompose = ViewFinder.findChildViewById(rootView, id);
      if (sheetCompose == null) {
        break missingId;
      }
      id = R.id.secured;
      View secured = ViewFinder.findChildViewById(rootView, id);
      if (secured == null) {
        break missingId;
      }
      id = R.id.expertSettings;
      View expertSettings = ViewFinder.findChildViewById(rootView, id);
      if (expertSettings == null) {
        break missingId;
      }
      id = R.id.wifiPowerMode;
      ComposeView wifiPowerMode = ViewFinder.findChildViewById(rootView, id);
      if (wifiPowerMode == null) {
        break missingId;
      }
      id = R.id.errorDescription;
      TextView errorDescription = ViewFinder.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }
      id = R.id.stateConnected;
      View stateConnected = ViewFinder.findChildViewById(rootView, id);
      if (stateConnected == null) {
        break missingId;
      }
      id = R.id.stateConnecting;
      View stateConnecting = ViewFinder.findChildViewById(rootView, id);
      if (stateConnecting == null) {
        break missingId;
      }
      // Last lookup; a view added to the layout but not looked up here is simply not bound.
      id = R.id.stateDisconnected;
      View stateDisconnected = ViewFinder.findChildViewById(rootView, id);
      if (stateDisconnected == null) {
        break missingId;
      }
      // Reached only when all lookups succeeded; the cast requires the layout's root to be a
      // LinearLayout.
      return new SmartlockWifiRemoteAccessInfoBinding((LinearLayout) rootView, connectionStatusContainer, rssiSetting, qualitySetting, sseStatusSetting, wifiStatusSetting, ipSetting, macSetting, signalIcon, remoteAccessToggle, furtherInfo, connectedNetwork, supportLink, network, networkName, alternativeAction, headerNetwork, otherNetwork, sheetCompose, secured, expertSettings, wifiPowerMode, errorDescription, stateConnected, stateConnecting, stateDisconnected);
    }
    // Turns the numeric id into its full resource name; for example, a missing supportLink gives a
    // name ending in id/supportLink, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
