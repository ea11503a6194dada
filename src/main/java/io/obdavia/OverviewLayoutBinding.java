/*
 * Binds the overview layout's root LinearLayout and its redeem and purchase buttons. inflate
 * creates the views and hands them to bind, which looks up each button and fails with the missing
 * view's resource name.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the overview_layout layout: each view below is required, and bind() names a missing one.
 */
public final class OverviewLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button redeemButton;

  public final Button purchaseButton;

  private OverviewLayoutBinding(LinearLayout rootView, Button redeemButton, Button purchaseButton) {
    this.rootView = rootView;
    this.redeemButton = redeemButton;
    this.purchaseButton = purchaseButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static OverviewLayoutBinding inflate(LayoutInflater inflater) {
    // With no parent, the layout is inflated detached.
    return inflate(inflater, null, false);
  }

  public static OverviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so inflate returns the layout's root
    // rather than the parent; parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.overview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OverviewLayoutBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any missing button breaks out of this block with id still holding its resource id, so the
    // code after the block can name it.
    missingId: {
      id = R.id.redeemButton;
      Button redeemButton = ViewFinder.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }
      id = R.id.purchaseButton;
      Button purchaseButton = ViewFinder.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }
      return new OverviewLayoutBinding((LinearLayout) rootView, redeemButton, purchaseButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
