/*
 * Gives typed access to the views of the initial auto unlock report layout: a LinearLayout root, a
 * report tile, three IconTitleDescriptionView tiles, and header and footer texts. inflate builds
 * the view tree and bind resolves each child id in declaration order. bind returns a binding only
 * when all six lookups succeed; otherwise it throws a NullPointerException carrying the resource
 * name of the first missing id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.IconTitleDescriptionView;

/**
 * Binding for the fragment_auto_unlock_report_initial layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentAutoUnlockReportInitialBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods from it without a cast, unlike the
   * three tiles below it.
   */
  public final View detailedReportTile;

  public final IconTitleDescriptionView firmwareUpdateTile;

  public final IconTitleDescriptionView locationUpdateTile;

  public final IconTitleDescriptionView appUpdateTile;

  public final TextView header;

  public final TextView footer;

  private FragmentAutoUnlockReportInitialBinding(LinearLayout rootView, View detailedReportTile, IconTitleDescriptionView firmwareUpdateTile, IconTitleDescriptionView locationUpdateTile, IconTitleDescriptionView appUpdateTile, TextView header, TextView footer) {
    this.rootView = rootView;
    this.detailedReportTile = detailedReportTile;
    this.firmwareUpdateTile = firmwareUpdateTile;
    this.locationUpdateTile = locationUpdateTile;
    this.appUpdateTile = appUpdateTile;
    this.header = header;
    this.footer = footer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout params and the root is left
   * unattached.
   */
  public static FragmentAutoUnlockReportInitialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAutoUnlockReportInitialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auto_unlock_report_initial, parent, false);
    if (attachToParent) {
      // The root is added only after being inflated unattached, so parent must be non-null
      // whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAutoUnlockReportInitialBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.detailedReportTile;
      View detailedReportTile = ViewFinder.findChildViewById(rootView, id);
      if (detailedReportTile == null) {
        break missingId;
      }
      id = R.id.firmwareUpdateTile;
      IconTitleDescriptionView firmwareUpdateTile = ViewFinder.findChildViewById(rootView, id);
      if (firmwareUpdateTile == null) {
        break missingId;
      }
      id = R.id.locationUpdateTile;
      IconTitleDescriptionView locationUpdateTile = ViewFinder.findChildViewById(rootView, id);
      if (locationUpdateTile == null) {
        break missingId;
      }
      id = R.id.appUpdateTile;
      IconTitleDescriptionView appUpdateTile = ViewFinder.findChildViewById(rootView, id);
      if (appUpdateTile == null) {
        break missingId;
      }
      id = R.id.header;
      TextView header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.footer;
      TextView footer = ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      return new FragmentAutoUnlockReportInitialBinding((LinearLayout) rootView, detailedReportTile, firmwareUpdateTile, locationUpdateTile, appUpdateTile, header, footer);
    }
    // Reached only through a break, so id holds the first lookup that came back null. With header
    // and footer both absent, header is named, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
