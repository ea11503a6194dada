/*
 * View binding for the report_done screen: inflate builds the layout and hands it to bind, which
 * looks up the title and the three buttons and wraps them with the root. A lookup that finds
 * nothing stops the binding and raises an exception naming that view's resource.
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
 * Binding for the report_done layout: each view below is required, and bind() names a missing one.
 */
public final class ReportDoneBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final Button createTicketButton;

  public final Button helpCenterButton;

  public final Button closeButton;

  private ReportDoneBinding(LinearLayout rootView, TextView titleText, Button createTicketButton, Button helpCenterButton, Button closeButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.createTicketButton = createTicketButton;
    this.helpCenterButton = helpCenterButton;
    this.closeButton = closeButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ReportDoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ReportDoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so a null parent is
    // only usable with attachToParent false.
    View root = inflater.inflate(R.layout.report_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReportDoneBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Views are looked up in order (title, create ticket, help center, close); the first one
    // missing breaks out of the block with id still naming it.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.createTicketButton;
      Button createTicketButton = ViewFinder.findChildViewById(rootView, id);
      if (createTicketButton == null) {
        break missingId;
      }
      id = R.id.helpCenterButton;
      Button helpCenterButton = ViewFinder.findChildViewById(rootView, id);
      if (helpCenterButton == null) {
        break missingId;
      }
      id = R.id.closeButton;
      Button closeButton = ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      return new ReportDoneBinding((LinearLayout) rootView, titleText, createTicketButton, helpCenterButton, closeButton);
    }
    // For example, with the close button absent, id is R.id.closeButton here, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
