/*
 * Inflates or wraps the firmware install layout and looks up its lock animation and its
 * description text, so a screen reaches them as fields; both inflate methods end in bind, which
 * throws a NullPointerException naming the first view it cannot find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.CircleLockView;

/**
 * Binding for the firmware_install layout: each view below is required, and bind() names a missing one.
 */
public final class FirmwareInstallBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CircleLockView animationView;

  public final TextView description;

  private FirmwareInstallBinding(LinearLayout rootView, CircleLockView animationView, TextView description) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.description = description;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FirmwareInstallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FirmwareInstallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand afterwards, so attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.firmware_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FirmwareInstallBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block, skipping the return, so the code after it runs
    // only when a view is missing.
    missingId: {
      id = R.id.animationView;
      CircleLockView animationView = ViewFinder.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      // The root must be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      return new FirmwareInstallBinding((LinearLayout) rootView, animationView, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
