/*
 * Binds the views of the in_home_delivery_start layout to typed fields. Both inflate methods
 * inflate the layout and pass its root to bind, which looks up each child by id in a fixed order
 * and either builds the binding or throws for the first id it cannot find. The root is kept as a
 * LinearLayout and every field is final, so a binding stays tied to the views it was built with.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.InfoBoxView;

/**
 * Binding for the in_home_delivery_start layout: each view below is required, and bind() names a missing one.
 */
public final class InHomeDeliveryStartBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final View join;

  public final TextView helpText;

  public final SwitchCompat termsSwitch;

  public final TextView terms;

  public final InfoBoxView error;

  private InHomeDeliveryStartBinding(LinearLayout rootView, View join, TextView helpText, SwitchCompat termsSwitch, TextView terms, InfoBoxView error) {
    this.rootView = rootView;
    this.join = join;
    this.helpText = helpText;
    this.termsSwitch = termsSwitch;
    this.terms = terms;
    this.error = error;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InHomeDeliveryStartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InHomeDeliveryStartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters from it, but it is not attached
    // here; addView runs only when attachToParent is set, and then parent must not be null.
    View root = inflater.inflate(R.layout.in_home_delivery_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InHomeDeliveryStartBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup leaves the block through break with id still holding that view's id, so the
    // code after the block names it; a layout without termsSwitch, for example, stops at the third
    // lookup.
    missingId: {
      id = R.id.join;
      View join = ViewFinder.findChildViewById(rootView, id);
      if (join == null) {
        break missingId;
      }
      id = R.id.helpText;
      TextView helpText = ViewFinder.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }
      id = R.id.termsSwitch;
      SwitchCompat termsSwitch = ViewFinder.findChildViewById(rootView, id);
      if (termsSwitch == null) {
        break missingId;
      }
      id = R.id.terms;
      TextView terms = ViewFinder.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }
      id = R.id.error;
      InfoBoxView error = ViewFinder.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // The root itself must be a LinearLayout, or this cast fails.
      return new InHomeDeliveryStartBinding((LinearLayout) rootView, join, helpText, termsSwitch, terms, error);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
