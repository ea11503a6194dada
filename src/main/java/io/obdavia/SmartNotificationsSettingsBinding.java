/*
 * Gives typed access to the views of the smart_notifications_settings layout. inflate inflates the
 * layout unattached, optionally adds it to the parent, and passes the root to bind. bind looks up
 * five child views by id in a fixed order and builds the binding only when all are found. The
 * first missing view ends the lookup, and its resource name goes into a NullPointerException.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the smart_notifications_settings layout: each view below is required, and bind() names a missing one.
 */
public final class SmartNotificationsSettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ToggleSettingView smartNotificationsToggle;

  public final ToggleSettingView smartWarningsToggle;

  public final TextView setupRemoteAccessText;

  public final View smartNotificationsDisabledOverlay;

  public final View smartWarningsDisabledOverlay;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private SmartNotificationsSettingsBinding(LinearLayout rootView, ToggleSettingView smartNotificationsToggle, ToggleSettingView smartWarningsToggle, TextView setupRemoteAccessText, View smartNotificationsDisabledOverlay, View smartWarningsDisabledOverlay) {
    this.rootView = rootView;
    this.smartNotificationsToggle = smartNotificationsToggle;
    this.smartWarningsToggle = smartWarningsToggle;
    this.setupRemoteAccessText = setupRemoteAccessText;
    this.smartNotificationsDisabledOverlay = smartNotificationsDisabledOverlay;
    this.smartWarningsDisabledOverlay = smartWarningsDisabledOverlay;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartNotificationsSettingsBinding inflate(LayoutInflater inflater) {
    // With no parent, the returned root is unattached, and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  public static SmartNotificationsSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind needs; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.smart_notifications_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartNotificationsSettingsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each break skips the return and lands on the throw with id still set, e.g. a missing
    // smartWarningsToggle leaves id as R.id.smartWarningsToggle and later lookups never run.
    missingId: {
      id = R.id.smartNotificationsToggle;
      ToggleSettingView smartNotificationsToggle = ViewFinder.findChildViewById(rootView, id);
      if (smartNotificationsToggle == null) {
        break missingId;
      }
      id = R.id.smartWarningsToggle;
      ToggleSettingView smartWarningsToggle = ViewFinder.findChildViewById(rootView, id);
      if (smartWarningsToggle == null) {
        break missingId;
      }
      id = R.id.setupRemoteAccessText;
      TextView setupRemoteAccessText = ViewFinder.findChildViewById(rootView, id);
      if (setupRemoteAccessText == null) {
        break missingId;
      }
      id = R.id.smartNotificationsDisabledOverlay;
      View smartNotificationsDisabledOverlay = ViewFinder.findChildViewById(rootView, id);
      if (smartNotificationsDisabledOverlay == null) {
        break missingId;
      }
      id = R.id.smartWarningsDisabledOverlay;
      View smartWarningsDisabledOverlay = ViewFinder.findChildViewById(rootView, id);
      if (smartWarningsDisabledOverlay == null) {
        break missingId;
      }
      // The cast requires the layout's root element to be a LinearLayout.
      return new SmartNotificationsSettingsBinding((LinearLayout) rootView, smartNotificationsToggle, smartWarningsToggle, setupRemoteAccessText, smartNotificationsDisabledOverlay, smartWarningsDisabledOverlay);
    }
    // Reuses id from the failed lookup to name the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
