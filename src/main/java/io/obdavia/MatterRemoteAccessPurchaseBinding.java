/*
 * Connects the matter_remote_access_purchase layout to typed fields for its progress spinner and
 * web view. inflate builds the tree and passes the root to bind. bind looks up progressSpinner and
 * then webview, and builds the binding only when both are found. Otherwise it throws a
 * NullPointerException naming the first id that was missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the matter_remote_access_purchase layout: each view below is required, and bind() names a missing one.
 */
public final class MatterRemoteAccessPurchaseBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout with another root type fails with a
   * ClassCastException.
   */
  public final LinearLayout rootView;

  public final ProgressBar progressSpinner;

  public final WebView webview;

  private MatterRemoteAccessPurchaseBinding(LinearLayout rootView, ProgressBar progressSpinner, WebView webview) {
    this.rootView = rootView;
    this.progressSpinner = progressSpinner;
    this.webview = webview;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MatterRemoteAccessPurchaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives the root fitting layout params, but it is added to the parent only when
   * attachToParent is true, which needs a non-null parent.
   */
  public static MatterRemoteAccessPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matter_remote_access_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MatterRemoteAccessPurchaseBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out with id left set. For example, a missing progressSpinner means
    // webview is never looked up, and the message names progressSpinner's id.
    missingId: {
      id = R.id.progressSpinner;
      ProgressBar progressSpinner = ViewFinder.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }
      id = R.id.webview;
      WebView webview = ViewFinder.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }
      return new MatterRemoteAccessPurchaseBinding((LinearLayout) rootView, progressSpinner, webview);
    }
    // getResourceName gives the full name, of the form package:id/entry, which the message appends
    // as is.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
