/*
 * Binds a subscription-success layout with three TextViews, for a toolbar title, a headline and a
 * description, and a start button. The single inflate method builds the tree, optionally attaches
 * it and passes the root to bind. bind checks the four ids in that order and either builds the
 * holder or throws naming the first absent one.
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
 * Binding for the fragment_smart_hosting_subscription_success layout: each view below is required,
 * and bind() names a missing one.
 */
public final class FragmentSmartHostingSubscriptionSuccessBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView toolbarTitleTextView;

  public final TextView headlineTextView;

  public final TextView descriptionTextView;

  public final Button startButton;

  private FragmentSmartHostingSubscriptionSuccessBinding(LinearLayout rootView, TextView toolbarTitleTextView,
      TextView headlineTextView, TextView descriptionTextView, Button startButton) {
    this.rootView = rootView;
    this.toolbarTitleTextView = toolbarTitleTextView;
    this.headlineTextView = headlineTextView;
    this.descriptionTextView = descriptionTextView;
    this.startButton = startButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is offered, so callers must supply a parent value; null is
   * allowed when attachToParent is false.
   */
  public static FragmentSmartHostingSubscriptionSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smart_hosting_subscription_success, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path; addView on a null parent throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSmartHostingSubscriptionSuccessBinding bind(View rootView) {
    // Updated before each lookup, so after a break it holds exactly the id whose view was not
    // found.
    int id;
    missingId: {
      id = R.id.toolbarTitleTextView;
      TextView toolbarTitleTextView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarTitleTextView == null) {
        break missingId;
      }
      id = R.id.headlineTextView;
      TextView headlineTextView = ViewFinder.findChildViewById(rootView, id);
      if (headlineTextView == null) {
        break missingId;
      }
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewFinder.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }
      id = R.id.startButton;
      Button startButton = ViewFinder.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }
      // Built only when all four views exist; the root must be a LinearLayout for the cast.
      return new FragmentSmartHostingSubscriptionSuccessBinding((LinearLayout) rootView, toolbarTitleTextView,
          headlineTextView, descriptionTextView, startButton);
    }
    // Prefixed with a fixed label, the resource name tells which of the four views the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
