/*
 * Collects the pairing screen's root and eleven child views into fields that are resolved once:
 * four buttons, two layout groups, four text views and an animation view. inflate creates the tree
 * unattached, adds it to the parent when attachToParent is true, then calls bind. bind looks the
 * views up in a fixed order and either builds the binding or throws with the name of the first
 * view it could not find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for the smart_lock_pairing layout: each view below is required, and bind() names a missing one.
 */
public final class SmartLockPairingBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button mountingInstructionsButton;

  public final Button startButton;

  public final Button continueButton;

  public final Button closeButton;

  public final LinearLayout searchingGroup;

  public final LinearLayout foundDeviceGroup;

  public final TextView hintText;

  public final LottieAnimationView animationView;

  public final TextView title;

  public final TextView successText;

  public final TextView knownDeviceText;

  /**
   * The parameters are positional and many share a type (four Buttons and four TextViews), so
   * swapping two in the call at the end of bind still compiles but binds the wrong views.
   */
  private SmartLockPairingBinding(LinearLayout rootView, Button mountingInstructionsButton, Button startButton, Button continueButton, Button closeButton, LinearLayout searchingGroup, LinearLayout foundDeviceGroup, TextView hintText, LottieAnimationView animationView, TextView title, TextView successText, TextView knownDeviceText) {
    this.rootView = rootView;
    this.mountingInstructionsButton = mountingInstructionsButton;
    this.startButton = startButton;
    this.continueButton = continueButton;
    this.closeButton = closeButton;
    this.searchingGroup = searchingGroup;
    this.foundDeviceGroup = foundDeviceGroup;
    this.hintText = hintText;
    this.animationView = animationView;
    this.title = title;
    this.successText = successText;
    this.knownDeviceText = knownDeviceText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartLockPairingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartLockPairingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout root rather than the parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.smart_lock_pairing, parent, false);
    // Only a caller passing true needs a non-null parent; the one-argument inflate passes null
    // together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartLockPairingBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in declaration order and stop at the first failure: if both hintText and
    // title were absent, the error would name hintText, because it is checked first.
    missingId: {
      id = R.id.mountingInstructionsButton;
      Button mountingInstructionsButton = ViewFinder.findChildViewById(rootView, id);
      if (mountingInstructionsButton == null) {
        break missingId;
      }
      id = R.id.startButton;
      Button startButton = ViewFinder.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.closeButton;
      Button closeButton = ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.searchingGroup;
      LinearLayout searchingGroup = ViewFinder.findChildViewById(rootView, id);
      if (searchingGroup == null) {
        break missingId;
      }
      id = R.id.foundDeviceGroup;
      LinearLayout foundDeviceGroup = ViewFinder.findChildViewById(rootView, id);
      if (foundDeviceGroup == null) {
        break missingId;
      }
      id = R.id.hintText;
      TextView hintText = ViewFinder.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = R.id.animationView;
      LottieAnimationView animationView = ViewFinder.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.successText;
      TextView successText = ViewFinder.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }
      id = R.id.knownDeviceText;
      TextView knownDeviceText = ViewFinder.findChildViewById(rootView, id);
      if (knownDeviceText == null) {
        break missingId;
      }
      // Reached only when all eleven lookups have succeeded; the root must also be a LinearLayout,
      // or the cast throws ClassCastException.
      return new SmartLockPairingBinding((LinearLayout) rootView, mountingInstructionsButton, startButton, continueButton, closeButton, searchingGroup, foundDeviceGroup, hintText, animationView, title, successText, knownDeviceText);
    }
    // Uses the id left by the failed lookup, so the message carries that view's resource name
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
