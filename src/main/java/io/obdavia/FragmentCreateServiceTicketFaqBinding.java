/*
 * Binds the fragment_create_service_ticket_faq layout, giving callers its LinearLayout root, a
 * RecyclerView of articles and a support button. The inflate overloads create the view tree and
 * hand the root to bind(). bind() resolves the two children, articlesList first, and fails fast
 * with a named id if either is absent.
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
 * Binding for the fragment_create_service_ticket_faq layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentCreateServiceTicketFaqBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView articlesList;

  public final Button supportButton;

  private FragmentCreateServiceTicketFaqBinding(LinearLayout rootView, RecyclerView articlesList, Button supportButton) {
    this.rootView = rootView;
    this.articlesList = articlesList;
    this.supportButton = supportButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCreateServiceTicketFaqBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root has no layout parameters
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentCreateServiceTicketFaqBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_create_service_ticket_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCreateServiceTicketFaqBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.articlesList;
      RecyclerView articlesList = ViewFinder.findChildViewById(rootView, id);
      if (articlesList == null) {
        break missingId;
      }
      id = R.id.supportButton;
      Button supportButton = ViewFinder.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }
      // Only reached when both children resolve. The root is cast, so a root that is not a
      // LinearLayout throws ClassCastException.
      return new FragmentCreateServiceTicketFaqBinding((LinearLayout) rootView, articlesList, supportButton);
    }
    // If articlesList is missing, supportButton is never looked up and id still names
    // articlesList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
