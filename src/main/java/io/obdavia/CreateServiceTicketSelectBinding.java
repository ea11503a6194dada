/*
 * Ties the create_service_ticket_select layout's root LinearLayout to its next button and recycler
 * view. Both inflate overloads end in bind. bind looks up the two views in order and builds the
 * binding only when both are found. Callers then reach the views through the public fields or
 * through getRoot.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the create_service_ticket_select layout: each view below is required, and bind() names a missing one.
 */
public final class CreateServiceTicketSelectBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button nextButton;

  public final RecyclerView recyclerView;

  private CreateServiceTicketSelectBinding(LinearLayout rootView, Button nextButton, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CreateServiceTicketSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attach set to false, so parent only supplies layout params. The
   * view is added to it afterwards when attachToParent is true, so parent must be non-null in that
   * case.
   */
  public static CreateServiceTicketSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_service_ticket_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CreateServiceTicketSelectBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      // This lookup runs only after nextButton was found, so a layout lacking both views reports
      // nextButton.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new CreateServiceTicketSelectBinding((LinearLayout) rootView, nextButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
