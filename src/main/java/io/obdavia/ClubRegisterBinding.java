/*
 * Wraps the club_register layout's root, web view and loading view: inflate builds the view tree
 * and hands it to bind, which looks up both children and either builds the binding or throws.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the club_register layout: each view below is required, and bind() names a missing one.
 */
public final class ClubRegisterBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final WebView webView;

  public final LinearLayout loadingView;

  private ClubRegisterBinding(LinearLayout rootView, WebView webView, LinearLayout loadingView) {
    this.rootView = rootView;
    this.webView = webView;
    this.loadingView = loadingView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ClubRegisterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ClubRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so bind always receives the layout's
    // own root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.club_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ClubRegisterBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first lookup that returns null breaks out of this block, leaving id on that view, so
    // webView is reported before loadingView.
    missingId: {
      id = R.id.webView;
      WebView webView = ViewFinder.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      id = R.id.loadingView;
      LinearLayout loadingView = ViewFinder.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout.
      return new ClubRegisterBinding((LinearLayout) rootView, webView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
