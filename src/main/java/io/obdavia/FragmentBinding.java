/*
 * Binds the fourteen children of the fragment layout to typed fields under a LinearLayout root:
 * texts, buttons, images, and CircleLockView instances for progress, pairing and wearable status.
 * The inflate overloads produce the view tree and delegate to bind. bind checks each id in the
 * same order as the constructor parameters and returns the finished binding, or throws once a
 * lookup comes back null. No field is null in a binding that bind returns.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.CircleLockView;

/**
 * Binding for the fragment layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView description;

  public final Button continueButton;

  public final TextView message;

  /**
   * Three fields share the CircleLockView type, circularProgressBar, progressView and
   * wearableAnimation, each bound to its own id.
   */
  public final CircleLockView circularProgressBar;

  public final ImageView iconView;

  public final TextView title;

  public final Button actionButton;

  public final CircleLockView progressView;

  public final ImageView statusImage;

  public final TextView pairingHeading;

  public final Button pairingButton;

  public final CircleLockView wearableAnimation;

  public final ImageView wearableIcon;

  public final TextView wearableText;

  private FragmentBinding(LinearLayout rootView, TextView description, Button continueButton, TextView message, CircleLockView circularProgressBar, ImageView iconView, TextView title, Button actionButton, CircleLockView progressView, ImageView statusImage, TextView pairingHeading, Button pairingButton, CircleLockView wearableAnimation, ImageView wearableIcon, TextView wearableText) {
    this.rootView = rootView;
    this.description = description;
    this.continueButton = continueButton;
    this.message = message;
    this.circularProgressBar = circularProgressBar;
    this.iconView = iconView;
    this.title = title;
    this.actionButton = actionButton;
    this.progressView = progressView;
    this.statusImage = statusImage;
    this.pairingHeading = pairingHeading;
    this.pairingButton = pairingButton;
    this.wearableAnimation = wearableAnimation;
    this.wearableIcon = wearableIcon;
    this.wearableText = wearableText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentBinding inflate(LayoutInflater inflater) {
    // One-argument form: no parent and no attachment, which leaves placing the root to the caller.
    return inflate(inflater, null, false);
  }

  public static FragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so its layout params still come from parent when one is
    // given. Attaching happens afterwards in addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor. The code
    // after the block runs only on such a break, because the block ends in a return.
    missingId: {
      id = R.id.description;
      TextView description = ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.message;
      TextView message = ViewFinder.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.circularProgressBar;
      CircleLockView circularProgressBar = ViewFinder.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }
      id = R.id.iconView;
      ImageView iconView = ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.actionButton;
      Button actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.progressView;
      CircleLockView progressView = ViewFinder.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      id = R.id.statusImage;
      ImageView statusImage = ViewFinder.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }
      id = R.id.pairingHeading;
      TextView pairingHeading = ViewFinder.findChildViewById(rootView, id);
      if (pairingHeading == null) {
        break missingId;
      }
      id = R.id.pairingButton;
      Button pairingButton = ViewFinder.findChildViewById(rootView, id);
      if (pairingButton == null) {
        break missingId;
      }
      id = R.id.wearableAnimation;
      CircleLockView wearableAnimation = ViewFinder.findChildViewById(rootView, id);
      if (wearableAnimation == null) {
        break missingId;
      }
      id = R.id.wearableIcon;
      ImageView wearableIcon = ViewFinder.findChildViewById(rootView, id);
      if (wearableIcon == null) {
        break missingId;
      }
      id = R.id.wearableText;
      TextView wearableText = ViewFinder.findChildViewById(rootView, id);
      if (wearableText == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentBinding((LinearLayout) rootView, description, continueButton, message, circularProgressBar, iconView, title, actionButton, progressView, statusImage,
          pairingHeading, pairingButton, wearableAnimation, wearableIcon, wearableText);
    }
    // id still holds the constant assigned just before the failing lookup. If wearableIcon is
    // absent, the twelve earlier lookups succeeded and the message names wearableIcon's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved resource name rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
