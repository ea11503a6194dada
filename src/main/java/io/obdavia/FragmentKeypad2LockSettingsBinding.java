/*
 * Holds typed references to the two ToggleSettingView children and the
 * CustomDialogChoiceSettingView of the fragment_keypad2_lock_settings layout under a LinearLayout
 * root. Either inflate overload inflates the layout and ends in bind, which checks
 * keypadLockToggle, keypadUnlockToggle and lockActionChoice in that order. The private constructor
 * is reached only when all three are non-null.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the fragment_keypad2_lock_settings layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentKeypad2LockSettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ToggleSettingView keypadLockToggle;

  public final ToggleSettingView keypadUnlockToggle;

  public final CustomDialogChoiceSettingView lockActionChoice;

  /**
   * Called only from bind, after each argument has passed its null check.
   */
  private FragmentKeypad2LockSettingsBinding(LinearLayout rootView, ToggleSettingView keypadLockToggle, ToggleSettingView keypadUnlockToggle, CustomDialogChoiceSettingView lockActionChoice) {
    this.rootView = rootView;
    this.keypadLockToggle = keypadLockToggle;
    this.keypadUnlockToggle = keypadUnlockToggle;
    this.lockActionChoice = lockActionChoice;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentKeypad2LockSettingsBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result stands alone until a caller
    // adds it.
    return inflate(inflater, null, false);
  }

  public static FragmentKeypad2LockSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent serves for layout params only; adding the root to it
    // happens in the branch below.
    View root = inflater.inflate(R.layout.fragment_keypad2_lock_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentKeypad2LockSettingsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup skips the rest. If keypadUnlockToggle is missing, lockActionChoice is never
    // looked up and the error names keypadUnlockToggle.
    missingId: {
      id = R.id.keypadLockToggle;
      ToggleSettingView keypadLockToggle = ViewFinder.findChildViewById(rootView, id);
      if (keypadLockToggle == null) {
        break missingId;
      }
      id = R.id.keypadUnlockToggle;
      ToggleSettingView keypadUnlockToggle = ViewFinder.findChildViewById(rootView, id);
      if (keypadUnlockToggle == null) {
        break missingId;
      }
      id = R.id.lockActionChoice;
      CustomDialogChoiceSettingView lockActionChoice = ViewFinder.findChildViewById(rootView, id);
      if (lockActionChoice == null) {
        break missingId;
      }
      return new FragmentKeypad2LockSettingsBinding((LinearLayout) rootView, keypadLockToggle, keypadUnlockToggle, lockActionChoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
