package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the redeem_invitation layout: each view below is required, and bind() names a missing one.
 */
public final class RedeemInvitationBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding toolbar;

  private RedeemInvitationBinding(LinearLayout rootView, IncludedViewBinding toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RedeemInvitationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RedeemInvitationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.redeem_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RedeemInvitationBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbarView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      IncludedViewBinding toolbar = IncludedViewBinding.bind(toolbarView);
      return new RedeemInvitationBinding((LinearLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
