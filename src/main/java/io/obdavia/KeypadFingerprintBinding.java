/*
 * Binds the keypad_fingerprint layout to typed fields. inflate builds the view tree without
 * attaching it, adds it to the parent on request and passes the root to bind. bind looks up five
 * child views by id in a fixed order and stops at the first one it can't find. The root is cast to
 * LinearLayout, so a layout with any other root type fails with a ClassCastException.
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
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the keypad_fingerprint layout: each view below is required, and bind() names a missing one.
 */
public final class KeypadFingerprintBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton actionButton;

  public final LottieAnimationView animationView;

  public final TextView subtitle;

  public final Button skipButton;

  public final TextView title;

  private KeypadFingerprintBinding(LinearLayout rootView, ProgressButton actionButton, LottieAnimationView animationView, TextView subtitle, Button skipButton, TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.animationView = animationView;
    this.subtitle = subtitle;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KeypadFingerprintBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeypadFingerprintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching happens
    // separately in addView below.
    View root = inflater.inflate(R.layout.keypad_fingerprint, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static KeypadFingerprintBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The lookup order decides which id the error names: if both actionButton and title are
      // missing, only actionButton is reported.
      id = R.id.actionButton;
      ProgressButton actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.animationView;
      LottieAnimationView animationView = ViewFinder.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }
      id = R.id.subtitle;
      TextView subtitle = ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.skipButton;
      Button skipButton = ViewFinder.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // This is reached only after all five lookups found their views.
      return new KeypadFingerprintBinding((LinearLayout) rootView, actionButton, animationView, subtitle, skipButton, title);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
