package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the guarantee_plus_select_sl_device layout: each view below is required, and bind() names a missing one.
 */
public final class GuaranteePlusSelectSlDeviceBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView deviceList;

  private GuaranteePlusSelectSlDeviceBinding(LinearLayout rootView, RecyclerView deviceList) {
    this.rootView = rootView;
    this.deviceList = deviceList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static GuaranteePlusSelectSlDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GuaranteePlusSelectSlDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guarantee_plus_select_sl_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GuaranteePlusSelectSlDeviceBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.deviceList;
      RecyclerView deviceList = ViewFinder.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }
      return new GuaranteePlusSelectSlDeviceBinding((LinearLayout) rootView, deviceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
