/*
 * Inflates the status layout, optionally attaching it, and bind looks up its eight required child
 * views in a fixed order, from tvMoreInfo to btnStartFreeTrial. The lookups stop at the first id
 * not found, so the error names only that one, even when later views are also absent. Found views
 * are kept in public final fields for the screen to use.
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
 * Binding for the smart_hosting_subscription_status layout: each view below is required, and bind() names a missing one.
 */
public final class SmartHostingSubscriptionStatusBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView tvMoreInfo;

  public final LinearLayout layoutContent;

  public final LinearLayout llFeatures;

  /**
   * Typed as plain View, so the layout may use any view class under this id.
   */
  public final View cvYearly;

  public final TextView tvYearlyTitle;

  public final TextView tvYearlyPrice;

  public final TextView tvStatus;

  public final Button btnStartFreeTrial;

  private SmartHostingSubscriptionStatusBinding(LinearLayout rootView, TextView tvMoreInfo, LinearLayout layoutContent, LinearLayout llFeatures, View cvYearly, TextView tvYearlyTitle, TextView tvYearlyPrice, TextView tvStatus, Button btnStartFreeTrial) {
    this.rootView = rootView;
    this.tvMoreInfo = tvMoreInfo;
    this.layoutContent = layoutContent;
    this.llFeatures = llFeatures;
    this.cvYearly = cvYearly;
    this.tvYearlyTitle = tvYearlyTitle;
    this.tvYearlyPrice = tvYearlyPrice;
    this.tvStatus = tvStatus;
    this.btnStartFreeTrial = btnStartFreeTrial;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartHostingSubscriptionStatusBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartHostingSubscriptionStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; a true attachToParent then adds the view by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.smart_hosting_subscription_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartHostingSubscriptionStatusBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block; id was set just before it, so the message after
    // the block names that view.
    missingId: {
      id = R.id.tvMoreInfo;
      TextView tvMoreInfo = ViewFinder.findChildViewById(rootView, id);
      if (tvMoreInfo == null) {
        break missingId;
      }
      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewFinder.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      id = R.id.llFeatures;
      LinearLayout llFeatures = ViewFinder.findChildViewById(rootView, id);
      if (llFeatures == null) {
        break missingId;
      }
      id = R.id.cvYearly;
      View cvYearly = ViewFinder.findChildViewById(rootView, id);
      if (cvYearly == null) {
        break missingId;
      }
      id = R.id.tvYearlyTitle;
      TextView tvYearlyTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvYearlyTitle == null) {
        break missingId;
      }
      id = R.id.tvYearlyPrice;
      TextView tvYearlyPrice = ViewFinder.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }
      id = R.id.tvStatus;
      TextView tvStatus = ViewFinder.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }
      id = R.id.btnStartFreeTrial;
      Button btnStartFreeTrial = ViewFinder.findChildViewById(rootView, id);
      if (btnStartFreeTrial == null) {
        break missingId;
      }
      // All eight views were found; the cast needs the inflated root to be a LinearLayout.
      return new SmartHostingSubscriptionStatusBinding((LinearLayout) rootView, tvMoreInfo, layoutContent, llFeatures, cvYearly, tvYearlyTitle, tvYearlyPrice, tvStatus, btnStartFreeTrial);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
