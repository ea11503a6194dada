/*
 * Connects the inflated alexa_link_already_linked layout to typed fields. inflate() builds the
 * view tree and hands its root to bind(), which looks up each child by resource id. The binding is
 * created only when all four views are found. The fields are final and set once in the private
 * constructor, so a binding comes only from inflate() or bind().
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the alexa_link_already_linked layout: each view below is required, and bind() names a missing one.
 */
public final class AlexaLinkAlreadyLinkedBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button helpCenterButton;

  public final Button learnMoreButton;

  public final TextView descriptionText;

  public final ProgressButton unlinkButton;

  private AlexaLinkAlreadyLinkedBinding(LinearLayout rootView, Button helpCenterButton, Button learnMoreButton, TextView descriptionText, ProgressButton unlinkButton) {
    this.rootView = rootView;
    this.helpCenterButton = helpCenterButton;
    this.learnMoreButton = learnMoreButton;
    this.descriptionText = descriptionText;
    this.unlinkButton = unlinkButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AlexaLinkAlreadyLinkedBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so no parent layout parameters are applied and
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static AlexaLinkAlreadyLinkedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root afterwards lets parent still supply layout parameters
    // while bind() gets the layout's own root rather than the parent. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.alexa_link_already_linked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlexaLinkAlreadyLinkedBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order and the first null breaks out with id still naming it. For
    // example, if learnMoreButton is absent, helpCenterButton was already found and the error
    // names learnMoreButton.
    missingId: {
      id = R.id.helpCenterButton;
      Button helpCenterButton = ViewFinder.findChildViewById(rootView, id);
      if (helpCenterButton == null) {
        break missingId;
      }
      id = R.id.learnMoreButton;
      Button learnMoreButton = ViewFinder.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      TextView descriptionText = ViewFinder.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.unlinkButton;
      ProgressButton unlinkButton = ViewFinder.findChildViewById(rootView, id);
      if (unlinkButton == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a LinearLayout; any other root fails here with
      // ClassCastException instead of the missing-view error.
      return new AlexaLinkAlreadyLinkedBinding((LinearLayout) rootView, helpCenterButton, learnMoreButton, descriptionText, unlinkButton);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry name of the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
