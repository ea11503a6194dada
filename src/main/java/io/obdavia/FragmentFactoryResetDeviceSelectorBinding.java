/*
 * Gives the device selector screen typed access to the fragment_factory_reset_device_selector
 * layout: a LinearLayout root, four FrameLayout containers and two TextView labels. Both inflate
 * overloads produce the view tree and call bind(), which resolves the six children in the same
 * order as the fields and stops at the first one missing. The holder is immutable once built, and
 * getRoot() returns the same root bind() received.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_factory_reset_device_selector layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentFactoryResetDeviceSelectorBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Four FrameLayout fields share a type and are told apart only by the id bind() found each one
   * under, so the field a container lands in depends solely on its id in the layout.
   */
  public final FrameLayout externalDoorSensorContainer;

  public final FrameLayout resetSmartLockContainer;

  public final TextView bridgeTypeLabel;

  public final TextView updateIdentitySmartlockStateLabel;

  public final FrameLayout manageKeypadContainer;

  public final FrameLayout bridgeSetupContainer;

  private FragmentFactoryResetDeviceSelectorBinding(LinearLayout rootView, FrameLayout externalDoorSensorContainer, FrameLayout resetSmartLockContainer, TextView bridgeTypeLabel, TextView updateIdentitySmartlockStateLabel, FrameLayout manageKeypadContainer, FrameLayout bridgeSetupContainer) {
    this.rootView = rootView;
    this.externalDoorSensorContainer = externalDoorSensorContainer;
    this.resetSmartLockContainer = resetSmartLockContainer;
    this.bridgeTypeLabel = bridgeTypeLabel;
    this.updateIdentitySmartlockStateLabel = updateIdentitySmartlockStateLabel;
    this.manageKeypadContainer = manageKeypadContainer;
    this.bridgeSetupContainer = bridgeSetupContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentFactoryResetDeviceSelectorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFactoryResetDeviceSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the inflated root for bind(); the parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_factory_reset_device_selector, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFactoryResetDeviceSelectorBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.externalDoorSensorContainer;
      FrameLayout externalDoorSensorContainer = ViewFinder.findChildViewById(rootView, id);
      if (externalDoorSensorContainer == null) {
        break missingId;
      }
      id = R.id.resetSmartLockContainer;
      FrameLayout resetSmartLockContainer = ViewFinder.findChildViewById(rootView, id);
      if (resetSmartLockContainer == null) {
        break missingId;
      }
      id = R.id.bridgeTypeLabel;
      TextView bridgeTypeLabel = ViewFinder.findChildViewById(rootView, id);
      if (bridgeTypeLabel == null) {
        break missingId;
      }
      id = R.id.updateIdentitySmartlockStateLabel;
      TextView updateIdentitySmartlockStateLabel = ViewFinder.findChildViewById(rootView, id);
      if (updateIdentitySmartlockStateLabel == null) {
        break missingId;
      }
      id = R.id.manageKeypadContainer;
      FrameLayout manageKeypadContainer = ViewFinder.findChildViewById(rootView, id);
      if (manageKeypadContainer == null) {
        break missingId;
      }
      id = R.id.bridgeSetupContainer;
      FrameLayout bridgeSetupContainer = ViewFinder.findChildViewById(rootView, id);
      if (bridgeSetupContainer == null) {
        break missingId;
      }
      // Example: with the first three children found but updateIdentitySmartlockStateLabel
      // missing, control breaks with id set to that view's id, and manageKeypadContainer and
      // bridgeSetupContainer are never looked up.
      return new FragmentFactoryResetDeviceSelectorBinding((LinearLayout) rootView, externalDoorSensorContainer, resetSmartLockContainer, bridgeTypeLabel, updateIdentitySmartlockStateLabel, manageKeypadContainer, bridgeSetupContainer);
    }
    // The name reported is that of the first absent id in lookup order, not every missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
