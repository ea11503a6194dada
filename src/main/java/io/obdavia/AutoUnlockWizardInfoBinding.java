package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the auto_unlock_wizard_info layout: each view below is required, and bind() names a missing one.
 */
public final class AutoUnlockWizardInfoBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button nextButton;

  private AutoUnlockWizardInfoBinding(LinearLayout rootView, Button nextButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AutoUnlockWizardInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AutoUnlockWizardInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_unlock_wizard_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AutoUnlockWizardInfoBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      return new AutoUnlockWizardInfoBinding((LinearLayout) rootView, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
