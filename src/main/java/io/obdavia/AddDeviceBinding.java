/*
 * Holds the add_device layout's root LinearLayout and its seven device cards, each a LinearLayout
 * found by id under the root. Both inflate overloads end in bind, which looks up the cards in a
 * fixed order and stops at the first one that is absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the add_device layout: each view below is required, and bind() names a missing one.
 */
public final class AddDeviceBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout smartLockCard;

  public final LinearLayout doorCard;

  public final LinearLayout bridgeCard;

  public final LinearLayout fobCard;

  public final LinearLayout keypadCard;

  public final LinearLayout openerCard;

  public final LinearLayout doorSensorCard;

  private AddDeviceBinding(LinearLayout rootView, LinearLayout smartLockCard, LinearLayout doorCard, LinearLayout bridgeCard, LinearLayout fobCard, LinearLayout keypadCard, LinearLayout openerCard, LinearLayout doorSensorCard) {
    this.rootView = rootView;
    this.smartLockCard = smartLockCard;
    this.doorCard = doorCard;
    this.bridgeCard = bridgeCard;
    this.fobCard = fobCard;
    this.keypadCard = keypadCard;
    this.openerCard = openerCard;
    this.doorSensorCard = doorSensorCard;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AddDeviceBinding inflate(LayoutInflater inflater) {
    // Without a parent, the view is inflated with no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  public static AddDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the inflated root, not the parent, is what
    // bind receives. When attachToParent is true, the code adds the root to the parent, and a null
    // parent then throws at addView.
    View root = inflater.inflate(R.layout.add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddDeviceBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks out of this block to the error path below it. Reaching the return
    // inside the block means that all seven cards were found.
    missingId: {
      id = R.id.smartLockCard;
      LinearLayout smartLockCard = ViewFinder.findChildViewById(rootView, id);
      if (smartLockCard == null) {
        break missingId;
      }
      id = R.id.doorCard;
      LinearLayout doorCard = ViewFinder.findChildViewById(rootView, id);
      if (doorCard == null) {
        break missingId;
      }
      id = R.id.bridgeCard;
      LinearLayout bridgeCard = ViewFinder.findChildViewById(rootView, id);
      if (bridgeCard == null) {
        break missingId;
      }
      id = R.id.fobCard;
      LinearLayout fobCard = ViewFinder.findChildViewById(rootView, id);
      if (fobCard == null) {
        break missingId;
      }
      id = R.id.keypadCard;
      LinearLayout keypadCard = ViewFinder.findChildViewById(rootView, id);
      if (keypadCard == null) {
        break missingId;
      }
      id = R.id.openerCard;
      LinearLayout openerCard = ViewFinder.findChildViewById(rootView, id);
      if (openerCard == null) {
        break missingId;
      }
      id = R.id.doorSensorCard;
      LinearLayout doorSensorCard = ViewFinder.findChildViewById(rootView, id);
      if (doorSensorCard == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout whose root has another type throws
      // ClassCastException here.
      return new AddDeviceBinding((LinearLayout) rootView, smartLockCard, doorCard, bridgeCard, fobCard, keypadCard, openerCard, doorSensorCard);
    }
    // id still holds the lookup that failed. For example, if smartLockCard is found but doorCard
    // is not, id is R.id.doorCard, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
