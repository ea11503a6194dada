/*
 * Inflates or binds the screen that asks whether a lock is for private or business use, and holds
 * its continue button and its two option rows, each wrapped in its own SetupOptionBinding. Both
 * inflate methods lead to bind, which looks up each child in turn and either returns a complete
 * binding or throws naming the first view it could not find. The constructor is private, so every
 * binding callers receive has all its fields set.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the setup_choose_private_business layout: each view below is required, and bind() names a missing one.
 */
public final class SetupChoosePrivateBusinessBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button continueButton;

  public final SetupOptionBinding privateOption;

  public final SetupOptionBinding businessOption;

  private SetupChoosePrivateBusinessBinding(LinearLayout rootView, Button continueButton, SetupOptionBinding privateOption, SetupOptionBinding businessOption) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.privateOption = privateOption;
    this.businessOption = businessOption;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SetupChoosePrivateBusinessBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching: the layout is inflated standalone.
    return inflate(inflater, null, false);
  }

  public static SetupChoosePrivateBusinessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the layout's own root comes back rather than the
    // parent; attaching, when asked for, is done by the addView below.
    View root = inflater.inflate(R.layout.setup_choose_private_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SetupChoosePrivateBusinessBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break from this labelled block skips the return and falls through to the error code, with
    // id still holding the view that was not found.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.privateOption;
      View privateOptionView = ViewFinder.findChildViewById(rootView, id);
      if (privateOptionView == null) {
        break missingId;
      }
      // SetupOptionBinding.bind checks the option row's own views and throws with its own message
      // if one is missing, before businessOption is looked up.
      SetupOptionBinding privateOption = SetupOptionBinding.bind(privateOptionView);
      id = R.id.businessOption;
      View businessOptionView = ViewFinder.findChildViewById(rootView, id);
      if (businessOptionView == null) {
        break missingId;
      }
      SetupOptionBinding businessOption = SetupOptionBinding.bind(businessOptionView);
      return new SetupChoosePrivateBusinessBinding((LinearLayout) rootView, continueButton, privateOption, businessOption);
    }
    // getResourceName gives the id's full "package:type/name" form, so the message names the view
    // in a readable form rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
