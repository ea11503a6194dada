/*
 * Wraps the Wi-Fi form for a network entered by hand: a submit ProgressButton and the SSID,
 * security type and password setting views. inflate() always inflates detached, attaches by hand
 * when asked, and then hands the root to bind(), which looks up the four children in order. The
 * first one absent ends the lookups with an exception, so a binding that is returned holds no null
 * field.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.PasswordSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;

/**
 * Binding for the smartlock_wifi_configuration_other_network layout: each view below is required, and bind() names a missing one.
 */
public final class SmartlockWifiConfigurationOtherNetworkBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton submitButton;

  public final TextInputSettingView ssidInput;

  public final ChoiceSettingView securityTypeInput;

  public final PasswordSettingView passwordInput;

  /**
   * Only bind calls this, once all four views have been found, and its argument order must match
   * that call.
   */
  private SmartlockWifiConfigurationOtherNetworkBinding(LinearLayout rootView, ProgressButton submitButton, TextInputSettingView ssidInput, ChoiceSettingView securityTypeInput, PasswordSettingView passwordInput) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.ssidInput = ssidInput;
    this.securityTypeInput = securityTypeInput;
    this.passwordInput = passwordInput;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartlockWifiConfigurationOtherNetworkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartlockWifiConfigurationOtherNetworkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, so bind
    // gets the view it expects.
    View root = inflater.inflate(R.layout.smartlock_wifi_configuration_other_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartlockWifiConfigurationOtherNetworkBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run submitButton, ssidInput, securityTypeInput, passwordInput; if several are
    // absent, only the first in this order is reported.
    missingId: {
      id = R.id.submitButton;
      ProgressButton submitButton = ViewFinder.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      id = R.id.ssidInput;
      TextInputSettingView ssidInput = ViewFinder.findChildViewById(rootView, id);
      if (ssidInput == null) {
        break missingId;
      }
      id = R.id.securityTypeInput;
      ChoiceSettingView securityTypeInput = ViewFinder.findChildViewById(rootView, id);
      if (securityTypeInput == null) {
        break missingId;
      }
      id = R.id.passwordInput;
      PasswordSettingView passwordInput = ViewFinder.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }
      // The cast needs the layout's root to be a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new SmartlockWifiConfigurationOtherNetworkBinding((LinearLayout) rootView, submitButton, ssidInput, securityTypeInput, passwordInput);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
