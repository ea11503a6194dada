/*
 * Binds the set_location layout's views to final fields. It inflates the layout or takes an
 * existing root, looks up seven required child views by id and fails with the first missing one's
 * resource name. The two inflate methods both end in bind.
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
 * Binding for the set_location layout: each view below is required, and bind() names a missing one.
 */
public final class SetLocationBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final TextView descriptionText;

  public final Button setLocationButton;

  public final Button playServicesInfoButton;

  public final TextView messageText;

  public final Button nextButton;

  public final Button learnMoreButton;

  private SetLocationBinding(LinearLayout rootView, TextView titleText, TextView descriptionText, Button setLocationButton, Button playServicesInfoButton, TextView messageText, Button nextButton, Button learnMoreButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.setLocationButton = setLocationButton;
    this.playServicesInfoButton = playServicesInfoButton;
    this.messageText = messageText;
    this.nextButton = nextButton;
    this.learnMoreButton = learnMoreButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This form has no parent, so the root's layout params come from no parent.
   */
  public static SetLocationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SetLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false and added by hand. This way bind always gets
    // the layout's own root, not the parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.set_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block holds the lookups; any null lookup breaks out to the throw, and only full
   * success reaches the return inside it.
   */
  public static SetLocationBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Views are checked in this order, so when several are missing only the first one in this
    // sequence is reported.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      TextView descriptionText = ViewFinder.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.setLocationButton;
      Button setLocationButton = ViewFinder.findChildViewById(rootView, id);
      if (setLocationButton == null) {
        break missingId;
      }
      id = R.id.playServicesInfoButton;
      Button playServicesInfoButton = ViewFinder.findChildViewById(rootView, id);
      if (playServicesInfoButton == null) {
        break missingId;
      }
      id = R.id.messageText;
      TextView messageText = ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.learnMoreButton;
      Button learnMoreButton = ViewFinder.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException after all views
      // were found.
      return new SetLocationBinding((LinearLayout) rootView, titleText, descriptionText, setLocationButton, playServicesInfoButton, messageText, nextButton, learnMoreButton);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the exact
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
