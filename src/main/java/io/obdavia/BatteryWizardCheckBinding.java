package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the battery_wizard_check layout: each view below is required, and bind() names a missing one.
 */
public final class BatteryWizardCheckBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout content;

  private BatteryWizardCheckBinding(LinearLayout rootView, LinearLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BatteryWizardCheckBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BatteryWizardCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.battery_wizard_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BatteryWizardCheckBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      return new BatteryWizardCheckBinding((LinearLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
