/*
 * Binds the open_door_warning layout's views to typed fields. inflate builds the layout, adds it
 * to the parent only when asked, and hands the root to bind. bind finds nine child views in a
 * fixed order and creates the binding only when all of them are found. Otherwise it throws, naming
 * the first missing view. The layout's root itself must be a LinearLayout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the open_door_warning layout: each view below is required, and bind() names a missing one.
 */
public final class OpenDoorWarningBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ToggleSettingView toggleSettingA;

  public final ToggleSettingView toggleSettingB;

  public final FrameLayout layoutContainer;

  public final ImageButtonSettingView buttonSettingD;

  public final ImageButtonSettingView buttonSettingF;

  public final ImageButtonSettingView buttonSettingA;

  public final ImageButtonSettingView buttonSettingB;

  public final ImageButtonSettingView buttonSettingC;

  public final ImageButtonSettingView buttonSettingE;

  /**
   * Private, so instances come only from bind, after each view was found.
   */
  private OpenDoorWarningBinding(LinearLayout rootView, ToggleSettingView toggleSettingA, ToggleSettingView toggleSettingB, FrameLayout layoutContainer, ImageButtonSettingView buttonSettingD, ImageButtonSettingView buttonSettingF, ImageButtonSettingView buttonSettingA, ImageButtonSettingView buttonSettingB, ImageButtonSettingView buttonSettingC, ImageButtonSettingView buttonSettingE) {
    this.rootView = rootView;
    this.toggleSettingA = toggleSettingA;
    this.toggleSettingB = toggleSettingB;
    this.layoutContainer = layoutContainer;
    this.buttonSettingD = buttonSettingD;
    this.buttonSettingF = buttonSettingF;
    this.buttonSettingA = buttonSettingA;
    this.buttonSettingB = buttonSettingB;
    this.buttonSettingC = buttonSettingC;
    this.buttonSettingE = buttonSettingE;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static OpenDoorWarningBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  public static OpenDoorWarningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so bind always gets the layout's own
    // root. With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.open_door_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OpenDoorWarningBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every failed lookup breaks out of this block with id still naming that view. The block's
    // only normal exit is the return, so the code after it runs only when a view is missing.
    missingId: {
      id = R.id.toggleSettingA;
      ToggleSettingView toggleSettingA = ViewFinder.findChildViewById(rootView, id);
      if (toggleSettingA == null) {
        break missingId;
      }
      // Lookups run in this order and stop at the first miss: if toggleSettingB and buttonSettingC
      // are both missing, the error names toggleSettingB.
      id = R.id.toggleSettingB;
      ToggleSettingView toggleSettingB = ViewFinder.findChildViewById(rootView, id);
      if (toggleSettingB == null) {
        break missingId;
      }
      id = R.id.layoutContainer;
      FrameLayout layoutContainer = ViewFinder.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }
      id = R.id.buttonSettingD;
      ImageButtonSettingView buttonSettingD = ViewFinder.findChildViewById(rootView, id);
      if (buttonSettingD == null) {
        break missingId;
      }
      id = R.id.buttonSettingF;
      ImageButtonSettingView buttonSettingF = ViewFinder.findChildViewById(rootView, id);
      if (buttonSettingF == null) {
        break missingId;
      }
      id = R.id.buttonSettingA;
      ImageButtonSettingView buttonSettingA = ViewFinder.findChildViewById(rootView, id);
      if (buttonSettingA == null) {
        break missingId;
      }
      id = R.id.buttonSettingB;
      ImageButtonSettingView buttonSettingB = ViewFinder.findChildViewById(rootView, id);
      if (buttonSettingB == null) {
        break missingId;
      }
      id = R.id.buttonSettingC;
      ImageButtonSettingView buttonSettingC = ViewFinder.findChildViewById(rootView, id);
      if (buttonSettingC == null) {
        break missingId;
      }
      id = R.id.buttonSettingE;
      ImageButtonSettingView buttonSettingE = ViewFinder.findChildViewById(rootView, id);
      if (buttonSettingE == null) {
        break missingId;
      }
      // The root cast throws a ClassCastException when the layout's root is not a LinearLayout.
      return new OpenDoorWarningBinding((LinearLayout) rootView, toggleSettingA, toggleSettingB, layoutContainer, buttonSettingD, buttonSettingF, buttonSettingA, buttonSettingB, buttonSettingC, buttonSettingE);
    }
    // getResourceName gives the full "package:type/entry" name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
