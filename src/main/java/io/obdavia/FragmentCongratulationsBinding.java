/*
 * Gives the congratulations screen typed access to the root LinearLayout of the
 * fragment_congratulations layout, its title, message and note texts, and its continue button.
 * Both inflate overloads end in bind(), which looks the children up in a fixed order and builds
 * the holder only when every one resolves, so a built binding never has a null field.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_congratulations layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentCongratulationsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final TextView messageText;

  public final TextView noteText;

  public final Button continueButton;

  private FragmentCongratulationsBinding(LinearLayout rootView, TextView titleText, TextView messageText, TextView noteText, Button continueButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.noteText = noteText;
    this.continueButton = continueButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCongratulationsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCongratulationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching. The parent, if any, only supplies layout
    // parameters, and attaching is left to addView so that bind() gets the inflated root rather
    // than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.fragment_congratulations, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCongratulationsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.messageText;
      TextView messageText = ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.noteText;
      TextView noteText = ViewFinder.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      return new FragmentCongratulationsBinding((LinearLayout) rootView, titleText, messageText, noteText, continueButton);
    }
    // Example: if titleText and messageText are found but noteText is not, id still holds
    // R.id.noteText here, so the message names noteText and continueButton is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
