/*
 * Gives the category selection step typed access to the
 * fragment_create_service_ticket_select_category layout: its LinearLayout root, a LoadingButton
 * and a RecyclerView of categories. Every path goes through bind(), which checks nextButton and
 * then categoriesList and builds the holder only when both exist.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import io.obdavia.ui.view.LoadingButton;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_create_service_ticket_select_category layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentCreateServiceTicketSelectCategoryBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LoadingButton nextButton;

  public final RecyclerView categoriesList;

  private FragmentCreateServiceTicketSelectCategoryBinding(LinearLayout rootView, LoadingButton nextButton, RecyclerView categoriesList) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.categoriesList = categoriesList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCreateServiceTicketSelectCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCreateServiceTicketSelectCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the new root, which bind() needs;
    // attaching, when requested, happens afterwards through addView.
    View root = inflater.inflate(R.layout.fragment_create_service_ticket_select_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCreateServiceTicketSelectCategoryBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.nextButton;
      // Looked up first, so when both children are missing the error names nextButton.
      LoadingButton nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.categoriesList;
      RecyclerView categoriesList = ViewFinder.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }
      return new FragmentCreateServiceTicketSelectCategoryBinding((LinearLayout) rootView, nextButton, categoriesList);
    }
    // The message uses the resource name of whichever id was current at the break, for example
    // categoriesList when only the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
