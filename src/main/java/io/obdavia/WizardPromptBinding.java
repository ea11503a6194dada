/*
 * Finds the required children of an inflated wizard_prompt layout and holds them in one object,
 * binding the two included sections through IncludedViewBinding. Lookups run in field order inside
 * a labelled block, and the first one that finds nothing leaves the block early.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the wizard_prompt layout: each view below is required, and bind() names a missing one.
 */
public final class WizardPromptBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding batteryWizardInfo;

  public final IncludedViewBinding autoUnlockInfo;

  public final LinearLayout progressView;

  public final RecyclerView recyclerView;

  public final LinearLayout emptyView;

  private WizardPromptBinding(LinearLayout rootView, IncludedViewBinding batteryWizardInfo, IncludedViewBinding autoUnlockInfo, LinearLayout progressView, RecyclerView recyclerView, LinearLayout emptyView) {
    this.rootView = rootView;
    this.batteryWizardInfo = batteryWizardInfo;
    this.autoUnlockInfo = autoUnlockInfo;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static WizardPromptBinding inflate(LayoutInflater inflater) {
    // With no parent, the layout params on the root tag are not resolved against any container.
    return inflate(inflater, null, false);
  }

  public static WizardPromptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always gets the layout's own root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wizard_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WizardPromptBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The block ends normally only through break; when every view is found, the method returns
    // inside it.
    missingId: {
      id = R.id.batteryWizardInfo;
      View batteryWizardInfoView = ViewFinder.findChildViewById(rootView, id);
      if (batteryWizardInfoView == null) {
        break missingId;
      }
      IncludedViewBinding batteryWizardInfo = IncludedViewBinding.bind(batteryWizardInfoView);
      id = R.id.autoUnlockInfo;
      View autoUnlockInfoView = ViewFinder.findChildViewById(rootView, id);
      if (autoUnlockInfoView == null) {
        break missingId;
      }
      IncludedViewBinding autoUnlockInfo = IncludedViewBinding.bind(autoUnlockInfoView);
      id = R.id.progressView;
      LinearLayout progressView = ViewFinder.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // The RecyclerView is looked up under R.id.list, although its field is named recyclerView.
      id = R.id.list;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.emptyView;
      LinearLayout emptyView = ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new WizardPromptBinding((LinearLayout) rootView, batteryWizardInfo, autoUnlockInfo, progressView, recyclerView, emptyView);
    }
    // id still holds the lookup that failed, e.g. a missing emptyView reports the full
    // package:type/name of R.id.emptyView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
