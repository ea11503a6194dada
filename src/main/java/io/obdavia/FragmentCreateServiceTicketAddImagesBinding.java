/*
 * Holds typed references into the fragment_create_service_ticket_add_images layout: the root
 * LinearLayout, a LinearLayout named emptyView, a GridView and two buttons. Inflation and binding
 * are separate steps: inflate() only creates the views and bind() resolves the four children in
 * order. Calling either inflate() or bind() on an existing root therefore yields the same kind of
 * holder.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_create_service_ticket_add_images layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentCreateServiceTicketAddImagesBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Same type as rootView but a separate child, found by its own id in bind(), not the root
   * itself.
   */
  public final LinearLayout emptyView;

  public final GridView gridView;

  public final Button addButton;

  public final Button nextButton;

  private FragmentCreateServiceTicketAddImagesBinding(LinearLayout rootView, LinearLayout emptyView, GridView gridView, Button addButton, Button nextButton) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.gridView = gridView;
    this.addButton = addButton;
    this.nextButton = nextButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCreateServiceTicketAddImagesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCreateServiceTicketAddImagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the inflater returns the new root; the parent still lends
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_create_service_ticket_add_images, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCreateServiceTicketAddImagesBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.emptyView;
      LinearLayout emptyView = ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.gridView;
      GridView gridView = ViewFinder.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }
      id = R.id.addButton;
      Button addButton = ViewFinder.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      // Example: with gridView present but addButton missing, control breaks out with id equal to
      // R.id.addButton and nextButton is never checked. Only a full set of four reaches this
      // constructor.
      return new FragmentCreateServiceTicketAddImagesBinding((LinearLayout) rootView, emptyView, gridView, addButton, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
