/*
 * Ties the alexa_link_failed layout to typed fields: a message, a hint container and a retry
 * button. inflate() creates the view tree and passes its root to bind(). bind() checks each child
 * in turn and constructs the binding only when all three exist.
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
 * Binding for the alexa_link_failed layout: each view below is required, and bind() names a missing one.
 */
public final class AlexaLinkFailedBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView messageText;

  public final LinearLayout hintView;

  public final Button retryButton;

  private AlexaLinkFailedBinding(LinearLayout rootView, TextView messageText, LinearLayout hintView, Button retryButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.hintView = hintView;
    this.retryButton = retryButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AlexaLinkFailedBinding inflate(LayoutInflater inflater) {
    // No parent is used and nothing is attached, so the caller places getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  public static AlexaLinkFailedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so bind() always receives the layout
    // root and never the parent it was added to.
    View root = inflater.inflate(R.layout.alexa_link_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlexaLinkFailedBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup leaves this block with id set to that view. If messageText and hintView are
    // found but retryButton is not, the exception names retryButton.
    missingId: {
      id = R.id.messageText;
      TextView messageText = ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.hintView;
      LinearLayout hintView = ViewFinder.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }
      id = R.id.retryButton;
      Button retryButton = ViewFinder.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      // Casts rootView to LinearLayout, so bind() on a root of another type throws
      // ClassCastException.
      return new AlexaLinkFailedBinding((LinearLayout) rootView, messageText, hintView, retryButton);
    }
    // Runs only when a lookup broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
