/*
 * Ties the data_and_privacy layout's root LinearLayout to six buttons: privacy, info, next, link,
 * continue and privacy policy. Both inflate overloads end in bind. bind looks the buttons up in
 * declaration order and builds the binding only when every one is found. The first missing button
 * ends the search, so the error names only that button even when several are absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the data_and_privacy layout: each view below is required, and bind() names a missing one.
 */
public final class DataAndPrivacyBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button privacyButton;

  public final Button infoButton;

  public final Button nextButton;

  public final Button linkButton;

  public final Button continueButton;

  public final Button privacyPolicyButton;

  /**
   * This constructor is private, so instances come only from bind, and every field is non-null.
   */
  private DataAndPrivacyBinding(LinearLayout rootView, Button privacyButton, Button infoButton, Button nextButton, Button linkButton, Button continueButton, Button privacyPolicyButton) {
    this.rootView = rootView;
    this.privacyButton = privacyButton;
    this.infoButton = infoButton;
    this.nextButton = nextButton;
    this.linkButton = linkButton;
    this.continueButton = continueButton;
    this.privacyPolicyButton = privacyPolicyButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DataAndPrivacyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false lets parent supply layout params. parent must be non-null
   * when attachToParent is true, since addView is then called on it.
   */
  public static DataAndPrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_and_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DataAndPrivacyBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.privacyButton;
      Button privacyButton = ViewFinder.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }
      id = R.id.infoButton;
      Button infoButton = ViewFinder.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      // For example, if linkButton and continueButton are both absent, the break here skips the
      // remaining lookups and the message names linkButton.
      id = R.id.linkButton;
      Button linkButton = ViewFinder.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.privacyPolicyButton;
      Button privacyPolicyButton = ViewFinder.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }
      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // view type.
      return new DataAndPrivacyBinding((LinearLayout) rootView, privacyButton, infoButton, nextButton, linkButton, continueButton, privacyPolicyButton);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
