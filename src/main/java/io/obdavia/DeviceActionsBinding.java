/*
 * Connects the device_actions layout, a LinearLayout root, to the nineteen views the device
 * actions panel reads: header and subtitle text, settings button, charging label, info list,
 * timer, two button containers, the error area, two error content containers (Compose and
 * view-based), error text and button, the battery status and the remote access header. inflate
 * builds the view detached and attaches it only on request; bind then finds each child by id in
 * declaration order and throws at the first one missing, so a returned binding never holds a null
 * view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.google.android.material.button.MaterialButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.TimeMillisChronometer;

/**
 * Binding for the device_actions layout: each view below is required, and bind() names a missing one.
 */
public final class DeviceActionsBinding implements ViewBinding {
  /**
   * The same view bind received, kept as a LinearLayout so getRoot can return that type without a
   * cast.
   */
  public final LinearLayout rootView;

  public final LinearLayout peekArea;

  public final TextView titleText;

  public final TextView subtitleText;

  public final Button settingsButton;

  public final AppCompatTextView labelCharging;

  public final RecyclerView additionalInfoList;

  /**
   * TimeMillisChronometer is the app's own view class from io.obdavia.ui.view; the view with id
   * timerTimer must be of that type.
   */
  public final TimeMillisChronometer timerTimer;

  /**
   * Typed as Button despite its name, so the view with id timerText must be a Button or a subclass
   * of it.
   */
  public final Button timerText;

  /**
   * Declared only as ViewGroup, so the layout may use any container type for the top and bottom
   * buttons.
   */
  public final ViewGroup topButtonsContainer;

  public final ViewGroup bottomButtonsContainer;

  public final LinearLayoutCompat error;

  /**
   * A ComposeView for error content, next to legacyErrorContentContainer for view-based error
   * content; the binding holds both.
   */
  public final ComposeView composeErrorContentContainer;

  public final LinearLayout legacyErrorContentContainer;

  public final LinearLayout subtitleLayout;

  public final LinearLayout headerLayout;

  public final ComposeView batteryStatus;

  public final TextView errorText;

  public final MaterialButton errorButton;

  public final TextView buyRemoteAccessHeader;

  /**
   * Private, so bind is the only way in and every field it sets has passed a null check.
   */
  private DeviceActionsBinding(LinearLayout rootView, LinearLayout peekArea, TextView titleText, TextView subtitleText, Button settingsButton, AppCompatTextView labelCharging, RecyclerView additionalInfoList, TimeMillisChronometer timerTimer, Button timerText, ViewGroup topButtonsContainer, ViewGroup bottomButtonsContainer, LinearLayoutCompat error, ComposeView composeErrorContentContainer, LinearLayout legacyErrorContentContainer, LinearLayout subtitleLayout, LinearLayout headerLayout, ComposeView batteryStatus, TextView errorText, MaterialButton errorButton, TextView buyRemoteAccessHeader) {
    this.rootView = rootView;
    this.peekArea = peekArea;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.settingsButton = settingsButton;
    this.labelCharging = labelCharging;
    this.additionalInfoList = additionalInfoList;
    this.timerTimer = timerTimer;
    this.timerText = timerText;
    this.topButtonsContainer = topButtonsContainer;
    this.bottomButtonsContainer = bottomButtonsContainer;
    this.error = error;
    this.composeErrorContentContainer = composeErrorContentContainer;
    this.legacyErrorContentContainer = legacyErrorContentContainer;
    this.subtitleLayout = subtitleLayout;
    this.headerLayout = headerLayout;
    this.batteryStatus = batteryStatus;
    this.errorText = errorText;
    this.errorButton = errorButton;
    this.buyRemoteAccessHeader = buyRemoteAccessHeader;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DeviceActionsBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build params from and are
    // dropped, and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static DeviceActionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps inflate returning the new root, which bind needs, while
    // parent still supplies layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.device_actions, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields, so when several views are missing only the first in
   * that order is reported.
   */
  public static DeviceActionsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.peekArea;
      LinearLayout peekArea = ViewFinder.findChildViewById(rootView, id);
      if (peekArea == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.subtitleText;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      id = R.id.settingsButton;
      Button settingsButton = ViewFinder.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }
      id = R.id.labelCharging;
      AppCompatTextView labelCharging = ViewFinder.findChildViewById(rootView, id);
      if (labelCharging == null) {
        break missingId;
      }
      id = R.id.additionalInfoList;
      RecyclerView additionalInfoList = ViewFinder.findChildViewById(rootView, id);
      if (additionalInfoList == null) {
        break missingId;
      }
      id = R.id.timerTimer;
      TimeMillisChronometer timerTimer = ViewFinder.findChildViewById(rootView, id);
      if (timerTimer == null) {
        break missingId;
      }
      id = R.id.timerText;
      Button timerText = ViewFinder.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }
      id = R.id.topButtonsContainer;
      ViewGroup topButtonsContainer = ViewFinder.findChildViewById(rootView, id);
      if (topButtonsContainer == null) {
        break missingId;
      }
      id = R.id.bottomButtonsContainer;
      ViewGroup bottomButtonsContainer = ViewFinder.findChildViewById(rootView, id);
      if (bottomButtonsContainer == null) {
        break missingId;
      }
      id = R.id.error;
      // The view with id error must be a LinearLayoutCompat, matching the field's type.
      LinearLayoutCompat error = ViewFinder.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      id = R.id.composeErrorContentContainer;
      ComposeView composeErrorContentContainer = ViewFinder.findChildViewById(rootView, id);
      if (composeErrorContentContainer == null) {
        break missingId;
      }
      id = R.id.legacyErrorContentContainer;
      LinearLayout legacyErrorContentContainer = ViewFinder.findChildViewById(rootView, id);
      if (legacyErrorContentContainer == null) {
        break missingId;
      }
      id = R.id.subtitleLayout;
      LinearLayout subtitleLayout = ViewFinder.findChildViewById(rootView, id);
      if (subtitleLayout == null) {
        break missingId;
      }
      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewFinder.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      id = R.id.batteryStatus;
      ComposeView batteryStatus = ViewFinder.findChildViewById(rootView, id);
      if (batteryStatus == null) {
        break missingId;
      }
      id = R.id.errorText;
      TextView errorText = ViewFinder.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = R.id.errorButton;
      // errorButton must be a MaterialButton, narrower than the plain Button used for
      // settingsButton and timerText.
      MaterialButton errorButton = ViewFinder.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }
      id = R.id.buyRemoteAccessHeader;
      TextView buyRemoteAccessHeader = ViewFinder.findChildViewById(rootView, id);
      if (buyRemoteAccessHeader == null) {
        break missingId;
      }
      // A root that is not a LinearLayout fails here with ClassCastException, only after all
      // nineteen lookups succeeded.
      return new DeviceActionsBinding((LinearLayout) rootView, peekArea, titleText, subtitleText, settingsButton, labelCharging, additionalInfoList, timerTimer, timerText, topButtonsContainer, bottomButtonsContainer, error, composeErrorContentContainer, legacyErrorContentContainer, subtitleLayout, headerLayout, batteryStatus, errorText, errorButton, buyRemoteAccessHeader);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name of
    // the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
