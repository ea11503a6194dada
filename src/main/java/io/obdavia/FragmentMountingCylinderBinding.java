/*
 * Collects the cylinder-mounting screen's next button and its two SelectUnlatchView children into
 * one holder. inflate creates the tree and hands the root to bind. bind fetches nextButton,
 * cylinderA and cylinderB in that order and stops at the first one that is absent. The root is
 * cast to LinearLayout, so a different root type fails with ClassCastException instead.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.SelectUnlatchView;

/**
 * Binding for the fragment_mounting_cylinder layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentMountingCylinderBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button nextButton;

  public final SelectUnlatchView cylinderA;

  public final SelectUnlatchView cylinderB;

  private FragmentMountingCylinderBinding(LinearLayout rootView, Button nextButton, SelectUnlatchView cylinderA, SelectUnlatchView cylinderB) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.cylinderA = cylinderA;
    this.cylinderB = cylinderB;
  }

  /**
   * getRoot narrows the interface's return type to LinearLayout, so callers get the concrete
   * layout without casting.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMountingCylinderBinding inflate(LayoutInflater inflater) {
    // A null parent with false is the only pairing this overload can use, since attaching needs a
    // parent to add to.
    return inflate(inflater, null, false);
  }

  public static FragmentMountingCylinderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mounting_cylinder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMountingCylinderBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookup order decides the message: with both cylinders absent, only cylinderA is reported,
    // because the first null breaks out at once.
    missingId: {
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.cylinderA;
      SelectUnlatchView cylinderA = ViewFinder.findChildViewById(rootView, id);
      if (cylinderA == null) {
        break missingId;
      }
      id = R.id.cylinderB;
      SelectUnlatchView cylinderB = ViewFinder.findChildViewById(rootView, id);
      if (cylinderB == null) {
        break missingId;
      }
      return new FragmentMountingCylinderBinding((LinearLayout) rootView, nextButton, cylinderA, cylinderB);
    }
    // Runs only after a break, so id is the last one assigned, the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
