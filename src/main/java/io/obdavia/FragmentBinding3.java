/*
 * Binds the fragment3 layout's seven children under a LinearLayout root: a next button, header and
 * footer LinearLayouts, three WizardIconTitleDescriptionView items and a FrameLayout item
 * container. inflate creates the tree and bind resolves each id in order. bind returns a binding
 * only when every lookup succeeds; otherwise it throws with the name of the first missing id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.WizardIconTitleDescriptionView;

/**
 * Binding for the fragment3 layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentBinding3 implements ViewBinding {
  public final LinearLayout rootView;

  public final Button nextButton;

  /**
   * headerView and footerView are LinearLayouts like the root, but they are separate children
   * found by their own ids.
   */
  public final LinearLayout headerView;

  public final WizardIconTitleDescriptionView firmwareUpdateItem;

  public final WizardIconTitleDescriptionView appUpdateItem;

  public final WizardIconTitleDescriptionView locationItem;

  public final LinearLayout footerView;

  public final FrameLayout itemContainer;

  private FragmentBinding3(LinearLayout rootView, Button nextButton, LinearLayout headerView, WizardIconTitleDescriptionView firmwareUpdateItem, WizardIconTitleDescriptionView appUpdateItem, WizardIconTitleDescriptionView locationItem, LinearLayout footerView, FrameLayout itemContainer) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.headerView = headerView;
    this.firmwareUpdateItem = firmwareUpdateItem;
    this.appUpdateItem = appUpdateItem;
    this.locationItem = locationItem;
    this.footerView = footerView;
    this.itemContainer = itemContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent shape the root's layout params
    // without adding it; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBinding3 bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in constructor order, so this order decides which id the error reports when
    // several are absent: nextButton, then headerView, then the items.
    missingId: {
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.headerView;
      LinearLayout headerView = ViewFinder.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      id = R.id.firmwareUpdateItem;
      WizardIconTitleDescriptionView firmwareUpdateItem = ViewFinder.findChildViewById(rootView, id);
      if (firmwareUpdateItem == null) {
        break missingId;
      }
      id = R.id.appUpdateItem;
      WizardIconTitleDescriptionView appUpdateItem = ViewFinder.findChildViewById(rootView, id);
      if (appUpdateItem == null) {
        break missingId;
      }
      id = R.id.locationItem;
      WizardIconTitleDescriptionView locationItem = ViewFinder.findChildViewById(rootView, id);
      if (locationItem == null) {
        break missingId;
      }
      id = R.id.footerView;
      LinearLayout footerView = ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      id = R.id.itemContainer;
      FrameLayout itemContainer = ViewFinder.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }
      // Reached only after all seven lookups returned non-null; the root cast requires the
      // inflated root to be a LinearLayout.
      return new FragmentBinding3((LinearLayout) rootView, nextButton, headerView, firmwareUpdateItem, appUpdateItem, locationItem, footerView, itemContainer);
    }
    // Resolves the integer id left in id to its resource name for the message. For example,
    // itemContainer's name is reported when only that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
