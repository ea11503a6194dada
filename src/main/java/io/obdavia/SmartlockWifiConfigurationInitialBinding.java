/*
 * Both inflate overloads inflate the layout detached, add it to the parent only on request, and
 * pass the root to bind(). bind() checks the six children in a fixed order and throws for the
 * first one absent, so a returned binding never holds a null view. The root must be a
 * LinearLayout, since bind casts it.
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
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.InfoBoxView;

/**
 * Binding for the smartlock_wifi_configuration_initial layout: each view below is required, and bind() names a missing one.
 */
public final class SmartlockWifiConfigurationInitialBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final InfoBoxView bridgeInfoBox;

  public final View linkConnectViaBridge;

  public final ProgressButton actionButton;

  public final TextView helpLink;

  public final Button continueButton;

  public final ComposeView composeView;

  /**
   * Private, so bind is the only way in, and bind calls it only after every lookup has returned a
   * view.
   */
  private SmartlockWifiConfigurationInitialBinding(LinearLayout rootView, InfoBoxView bridgeInfoBox, View linkConnectViaBridge, ProgressButton actionButton, TextView helpLink, Button continueButton, ComposeView composeView) {
    this.rootView = rootView;
    this.bridgeInfoBox = bridgeInfoBox;
    this.linkConnectViaBridge = linkConnectViaBridge;
    this.actionButton = actionButton;
    this.helpLink = helpLink;
    this.continueButton = continueButton;
    this.composeView = composeView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params cannot be resolved until the root is
   * added to some ViewGroup.
   */
  public static SmartlockWifiConfigurationInitialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartlockWifiConfigurationInitialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's root rather than the parent,
    // which is what bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.smartlock_wifi_configuration_initial, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartlockWifiConfigurationInitialBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks out of this block with id still set to the missing view; only a run
    // where every view is found reaches the return.
    missingId: {
      id = R.id.bridgeInfoBox;
      InfoBoxView bridgeInfoBox = ViewFinder.findChildViewById(rootView, id);
      if (bridgeInfoBox == null) {
        break missingId;
      }
      id = R.id.linkConnectViaBridge;
      View linkConnectViaBridge = ViewFinder.findChildViewById(rootView, id);
      if (linkConnectViaBridge == null) {
        break missingId;
      }
      id = R.id.actionButton;
      ProgressButton actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.helpLink;
      TextView helpLink = ViewFinder.findChildViewById(rootView, id);
      if (helpLink == null) {
        break missingId;
      }
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.composeView;
      ComposeView composeView = ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }
      return new SmartlockWifiConfigurationInitialBinding((LinearLayout) rootView, bridgeInfoBox, linkConnectViaBridge, actionButton, helpLink, continueButton, composeView);
    }
    // For example, a missing helpLink gives a resource name ending in id/helpLink, and that name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
