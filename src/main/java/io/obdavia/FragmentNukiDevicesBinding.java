package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_nuki_devices layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentNukiDevicesBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView nukiList;

  private FragmentNukiDevicesBinding(LinearLayout rootView, RecyclerView nukiList) {
    this.rootView = rootView;
    this.nukiList = nukiList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentNukiDevicesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNukiDevicesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_nuki_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNukiDevicesBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.nukiList;
      RecyclerView nukiList = ViewFinder.findChildViewById(rootView, id);
      if (nukiList == null) {
        break missingId;
      }
      return new FragmentNukiDevicesBinding((LinearLayout) rootView, nukiList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
