/*
 * Holds typed references to three text views and the action button of the
 * fragment_matter_scan_code layout under a LinearLayout root. Either inflate overload ends in
 * bind. bind looks up titleText, descriptionText, bottomDescriptionText and actionButton in that
 * order and builds the instance through the private constructor only once all four are found.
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
 * Binding for the fragment_matter_scan_code layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentMatterScanCodeBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final TextView descriptionText;

  public final TextView bottomDescriptionText;

  public final Button actionButton;

  private FragmentMatterScanCodeBinding(LinearLayout rootView, TextView titleText, TextView descriptionText, TextView bottomDescriptionText, Button actionButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.bottomDescriptionText = bottomDescriptionText;
    this.actionButton = actionButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMatterScanCodeBinding inflate(LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root is neither attached nor given a parent's
    // layout params.
    return inflate(inflater, null, false);
  }

  public static FragmentMatterScanCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the branch below does, and it throws NullPointerException
    // if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.fragment_matter_scan_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMatterScanCodeBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The checks stop at the first null; with descriptionText and actionButton both missing, only
    // descriptionText is named.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      TextView descriptionText = ViewFinder.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.bottomDescriptionText;
      TextView bottomDescriptionText = ViewFinder.findChildViewById(rootView, id);
      if (bottomDescriptionText == null) {
        break missingId;
      }
      id = R.id.actionButton;
      Button actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      return new FragmentMatterScanCodeBinding((LinearLayout) rootView, titleText, descriptionText, bottomDescriptionText, actionButton);
    }
    // getResourceName gives the package:type/entry form, so the message ends with id/ followed by
    // the missing view's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
