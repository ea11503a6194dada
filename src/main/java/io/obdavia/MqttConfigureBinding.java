/*
 * Wraps an inflated mqtt_configure layout, whose root must be a LinearLayout, and gives typed
 * fields for its MQTT settings: host name, user name, password, three toggles and a save button.
 * The static inflate methods pass the root to bind. bind looks up each view by id and either
 * builds the binding with all seven views or throws, naming the first view it could not find. An
 * instance therefore never holds a null view field.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.PasswordSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the mqtt_configure layout: each view below is required, and bind() names a missing one.
 */
public final class MqttConfigureBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextInputSettingView mqttHostname;

  public final TextInputSettingView mqttUsername;

  public final PasswordSettingView mqttPassword;

  public final ToggleSettingView mqttTls;

  public final ToggleSettingView mqttAutoDiscovery;

  public final ToggleSettingView mqttLockingEnabled;

  public final ProgressButton mqttSave;

  /**
   * Private, so instances come only from bind, and only after every view has been found.
   */
  private MqttConfigureBinding(LinearLayout rootView, TextInputSettingView mqttHostname, TextInputSettingView mqttUsername, PasswordSettingView mqttPassword, ToggleSettingView mqttTls, ToggleSettingView mqttAutoDiscovery, ToggleSettingView mqttLockingEnabled, ProgressButton mqttSave) {
    this.rootView = rootView;
    this.mqttHostname = mqttHostname;
    this.mqttUsername = mqttUsername;
    this.mqttPassword = mqttPassword;
    this.mqttTls = mqttTls;
    this.mqttAutoDiscovery = mqttAutoDiscovery;
    this.mqttLockingEnabled = mqttLockingEnabled;
    this.mqttSave = mqttSave;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MqttConfigureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent always false and adds the view by hand, so the layout's root is
   * returned rather than the parent. Passing true with a null parent fails at addView.
   */
  public static MqttConfigureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mqtt_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in the same order as the fields. For example, if only mqttTls is missing, the
   * hostname, username and password lookups succeed, and the error then names mqttTls.
   */
  public static MqttConfigureBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Each lookup first stores its id in id, so that a break at any point leaves id holding the
      // view that failed.
      id = R.id.mqttHostname;
      TextInputSettingView mqttHostname = ViewFinder.findChildViewById(rootView, id);
      if (mqttHostname == null) {
        break missingId;
      }
      id = R.id.mqttUsername;
      TextInputSettingView mqttUsername = ViewFinder.findChildViewById(rootView, id);
      if (mqttUsername == null) {
        break missingId;
      }
      id = R.id.mqttPassword;
      PasswordSettingView mqttPassword = ViewFinder.findChildViewById(rootView, id);
      if (mqttPassword == null) {
        break missingId;
      }
      id = R.id.mqttTls;
      ToggleSettingView mqttTls = ViewFinder.findChildViewById(rootView, id);
      if (mqttTls == null) {
        break missingId;
      }
      id = R.id.mqttAutoDiscovery;
      ToggleSettingView mqttAutoDiscovery = ViewFinder.findChildViewById(rootView, id);
      if (mqttAutoDiscovery == null) {
        break missingId;
      }
      id = R.id.mqttLockingEnabled;
      ToggleSettingView mqttLockingEnabled = ViewFinder.findChildViewById(rootView, id);
      if (mqttLockingEnabled == null) {
        break missingId;
      }
      id = R.id.mqttSave;
      ProgressButton mqttSave = ViewFinder.findChildViewById(rootView, id);
      if (mqttSave == null) {
        break missingId;
      }
      // The cast needs the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here instead of the missing-view error.
      return new MqttConfigureBinding((LinearLayout) rootView, mqttHostname, mqttUsername, mqttPassword, mqttTls, mqttAutoDiscovery, mqttLockingEnabled, mqttSave);
    }
    // Reached only through a break, so id is always the last id looked up, the one that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
