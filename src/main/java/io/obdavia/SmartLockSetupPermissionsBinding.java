package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the smart_lock_setup_permissions layout: each view below is required, and bind() names a missing one.
 */
public final class SmartLockSetupPermissionsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button grantButton;

  private SmartLockSetupPermissionsBinding(LinearLayout rootView, Button grantButton) {
    this.rootView = rootView;
    this.grantButton = grantButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartLockSetupPermissionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartLockSetupPermissionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_lock_setup_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartLockSetupPermissionsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.grantButton;
      Button grantButton = ViewFinder.findChildViewById(rootView, id);
      if (grantButton == null) {
        break missingId;
      }
      return new SmartLockSetupPermissionsBinding((LinearLayout) rootView, grantButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
