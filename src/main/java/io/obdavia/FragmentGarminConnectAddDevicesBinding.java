/*
 * Holds typed references to the four required children of the fragment_garmin_connect_add_devices
 * layout plus its LinearLayout root. Both inflate overloads inflate the layout and hand it to
 * bind. bind checks secondTextView, button, firstTextView and recyclerView in that order and
 * builds the instance only when all are present.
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
 * Binding for the fragment_garmin_connect_add_devices layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentGarminConnectAddDevicesBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView secondTextView;

  public final Button button;

  public final TextView firstTextView;

  public final RecyclerView recyclerView;

  private FragmentGarminConnectAddDevicesBinding(LinearLayout rootView, TextView secondTextView, Button button, TextView firstTextView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.secondTextView = secondTextView;
    this.button = button;
    this.firstTextView = firstTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentGarminConnectAddDevicesBinding inflate(LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static FragmentGarminConnectAddDevicesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the root as the returned
    // view; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_garmin_connect_add_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGarminConnectAddDevicesBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first null lookup jumps to the throw, so with both button and recyclerView missing only
    // button is reported.
    missingId: {
      id = R.id.secondTextView;
      TextView secondTextView = ViewFinder.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }
      id = R.id.button;
      Button button = ViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.firstTextView;
      TextView firstTextView = ViewFinder.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // Reached only when all four lookups succeeded; the cast needs a LinearLayout root or throws
      // ClassCastException.
      return new FragmentGarminConnectAddDevicesBinding((LinearLayout) rootView, secondTextView, button, firstTextView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
