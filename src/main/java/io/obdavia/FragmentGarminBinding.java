/*
 * Holds typed references to the views of the fragment_garmin layout. A screen gets an instance
 * either by inflating the layout through inflate or by wrapping an already inflated tree with
 * bind. Both inflate overloads end in bind, which looks up nine child views by ID in a fixed
 * order. It builds the instance through the private constructor only when every lookup returned
 * non-null. The root is cast to LinearLayout, so the layout's top element must be one, and every
 * field stays fixed once built.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_garmin layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentGarminBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final Button addButton;

  public final RecyclerView pairedDevicesRecyclerView;

  public final View addDevice;

  public final TextView newDeviceHintDescTextView;

  public final TextView emptyText;

  public final RecyclerView deviceList;

  public final Button addDeviceButton;

  /**
   * Private, so bind is the only caller, and each argument has already passed its null check
   * there.
   */
  private FragmentGarminBinding(LinearLayout rootView, RecyclerView recyclerView, TextView titleText, Button addButton, RecyclerView pairedDevicesRecyclerView, View addDevice, TextView newDeviceHintDescTextView, TextView emptyText, RecyclerView deviceList, Button addDeviceButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.addButton = addButton;
    this.pairedDevicesRecyclerView = pairedDevicesRecyclerView;
    this.addDevice = addDevice;
    this.newDeviceHintDescTextView = newDeviceHintDescTextView;
    this.emptyText = emptyText;
    this.deviceList = deviceList;
    this.addDeviceButton = addDeviceButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentGarminBinding inflate(LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static FragmentGarminBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below, so with a non-null
    // parent the root still gets layout params generated from that parent. A true attachToParent
    // with a null parent fails at parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_garmin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGarminBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any null lookup breaks out of this labelled block, skipping the constructor call and
    // reaching the throw below. Checks run in field order, so when several views are missing only
    // the first one checked is named.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.addButton;
      Button addButton = ViewFinder.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }
      id = R.id.pairedDevicesRecyclerView;
      RecyclerView pairedDevicesRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (pairedDevicesRecyclerView == null) {
        break missingId;
      }
      id = R.id.addDevice;
      View addDevice = ViewFinder.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }
      id = R.id.newDeviceHintDescTextView;
      TextView newDeviceHintDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (newDeviceHintDescTextView == null) {
        break missingId;
      }
      id = R.id.emptyText;
      TextView emptyText = ViewFinder.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }
      id = R.id.deviceList;
      RecyclerView deviceList = ViewFinder.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }
      id = R.id.addDeviceButton;
      Button addDeviceButton = ViewFinder.findChildViewById(rootView, id);
      if (addDeviceButton == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root given to bind is not a LinearLayout, even
      // when all nine children were found.
      return new FragmentGarminBinding((LinearLayout) rootView, recyclerView, titleText, addButton, pairedDevicesRecyclerView, addDevice, newDeviceHintDescTextView, emptyText, deviceList, addDeviceButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
