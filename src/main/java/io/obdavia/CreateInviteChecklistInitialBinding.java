/*
 * Inflates the create_invite_checklist_initial layout and looks up its two required buttons,
 * keeping them with the root LinearLayout. Both inflate variants end in bind, which finds each
 * button by id and, on the first one not found, throws with that view's resource name. bind casts
 * the given root to LinearLayout, so it expects the root of this layout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the create_invite_checklist_initial layout: each view below is required, and bind() names a missing one.
 */
public final class CreateInviteChecklistInitialBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button inviteUsersButton;

  public final Button createInviteButton;

  private CreateInviteChecklistInitialBinding(LinearLayout rootView, Button inviteUsersButton, Button createInviteButton) {
    this.rootView = rootView;
    this.inviteUsersButton = inviteUsersButton;
    this.createInviteButton = createInviteButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CreateInviteChecklistInitialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CreateInviteChecklistInitialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so the inflated root,
    // not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.create_invite_checklist_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CreateInviteChecklistInitialBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break leaves this block before the return, with id still naming the button that was not
    // found.
    missingId: {
      id = R.id.inviteUsersButton;
      Button inviteUsersButton = ViewFinder.findChildViewById(rootView, id);
      if (inviteUsersButton == null) {
        break missingId;
      }
      id = R.id.createInviteButton;
      Button createInviteButton = ViewFinder.findChildViewById(rootView, id);
      if (createInviteButton == null) {
        break missingId;
      }
      return new CreateInviteChecklistInitialBinding((LinearLayout) rootView, inviteUsersButton, createInviteButton);
    }
    // The resource name of the missing id goes into the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
