/*
 * Inflates the layout without attaching it and optionally adds it to the parent. bind then finds
 * the toolbarLayout include under the root and wraps it in an IncludedViewBinding.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the smart_hosting_subscription layout: each view below is required, and bind() names a missing one.
 */
public final class SmartHostingSubscriptionBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding toolbarLayout;

  private SmartHostingSubscriptionBinding(LinearLayout rootView, IncludedViewBinding toolbarLayout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartHostingSubscriptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartHostingSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so bind sees the bare root; passing true for
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.smart_hosting_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartHostingSubscriptionBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Breaking out of this labelled block skips the return and reaches the error, with id still
    // holding the missing view's id.
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      IncludedViewBinding toolbarLayout = IncludedViewBinding.bind(toolbarLayoutView);
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SmartHostingSubscriptionBinding((LinearLayout) rootView, toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
