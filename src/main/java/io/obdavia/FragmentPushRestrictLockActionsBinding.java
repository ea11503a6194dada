/*
 * Binds a settings layout of seven ToggleSettingView toggles, a TabLayout with a ViewPager, and
 * two plain views, smartlockActions and openerActions. inflate creates the tree and passes the
 * root to bind, which looks up all eleven ids in a fixed order. bind builds the holder only when
 * none of them is null. The first null lookup jumps to the error path and no later id is checked,
 * so the exception names only that one view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the fragment_push_restrict_lock_actions layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentPushRestrictLockActionsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ToggleSettingView keypadAuthorizations;

  public final ToggleSettingView allToggle;

  public final ToggleSettingView lockTrigger;

  public final ToggleSettingView restrictUnlockTrigger;

  public final ToggleSettingView unlockTrigger;

  public final ToggleSettingView lockRestrictionOpenDoor;

  public final ToggleSettingView doorSensorTrigger;

  /**
   * tabs and viewPager are only located here; this binding does not link the tabs to the pager.
   */
  public final TabLayout tabs;

  public final ViewPager viewPager;

  /**
   * Typed as plain View, so any widget carrying this id satisfies bind; callers needing more must
   * cast.
   */
  public final View smartlockActions;

  public final View openerActions;

  /**
   * Takes the root plus eleven views, in the same order bind collects them.
   */
  private FragmentPushRestrictLockActionsBinding(LinearLayout rootView, ToggleSettingView keypadAuthorizations, ToggleSettingView allToggle, ToggleSettingView lockTrigger, ToggleSettingView restrictUnlockTrigger, ToggleSettingView unlockTrigger, ToggleSettingView lockRestrictionOpenDoor, ToggleSettingView doorSensorTrigger, TabLayout tabs, ViewPager viewPager, View smartlockActions, View openerActions) {
    this.rootView = rootView;
    this.keypadAuthorizations = keypadAuthorizations;
    this.allToggle = allToggle;
    this.lockTrigger = lockTrigger;
    this.restrictUnlockTrigger = restrictUnlockTrigger;
    this.unlockTrigger = unlockTrigger;
    this.lockRestrictionOpenDoor = lockRestrictionOpenDoor;
    this.doorSensorTrigger = doorSensorTrigger;
    this.tabs = tabs;
    this.viewPager = viewPager;
    this.smartlockActions = smartlockActions;
    this.openerActions = openerActions;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPushRestrictLockActionsBinding inflate(LayoutInflater inflater) {
    // Creates a detached root; no container supplies its layout parameters.
    return inflate(inflater, null, false);
  }

  public static FragmentPushRestrictLockActionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_push_restrict_lock_actions, parent, false);
    if (attachToParent) {
      // Added after inflation succeeds but before bind checks the ids, so a missing view still
      // leaves the root attached when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPushRestrictLockActionsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Order of checks: keypadAuthorizations, allToggle, lockTrigger, restrictUnlockTrigger,
    // unlockTrigger, lockRestrictionOpenDoor, doorSensorTrigger, tabs, viewPager,
    // smartlockActions, openerActions; for example, with both tabs and openerActions absent, only
    // tabs is named.
    missingId: {
      id = R.id.keypadAuthorizations;
      ToggleSettingView keypadAuthorizations = ViewFinder.findChildViewById(rootView, id);
      if (keypadAuthorizations == null) {
        break missingId;
      }
      id = R.id.allToggle;
      ToggleSettingView allToggle = ViewFinder.findChildViewById(rootView, id);
      if (allToggle == null) {
        break missingId;
      }
      id = R.id.lockTrigger;
      ToggleSettingView lockTrigger = ViewFinder.findChildViewById(rootView, id);
      if (lockTrigger == null) {
        break missingId;
      }
      id = R.id.restrictUnlockTrigger;
      ToggleSettingView restrictUnlockTrigger = ViewFinder.findChildViewById(rootView, id);
      if (restrictUnlockTrigger == null) {
        break missingId;
      }
      id = R.id.unlockTrigger;
      ToggleSettingView unlockTrigger = ViewFinder.findChildViewById(rootView, id);
      if (unlockTrigger == null) {
        break missingId;
      }
      id = R.id.lockRestrictionOpenDoor;
      ToggleSettingView lockRestrictionOpenDoor = ViewFinder.findChildViewById(rootView, id);
      if (lockRestrictionOpenDoor == null) {
        break missingId;
      }
      id = R.id.doorSensorTrigger;
      ToggleSettingView doorSensorTrigger = ViewFinder.findChildViewById(rootView, id);
      if (doorSensorTrigger == null) {
        break missingId;
      }
      id = R.id.tabs;
      TabLayout tabs = ViewFinder.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // The last two lookups ask for plain View, so for these ids only presence is checked, not
      // widget type.
      id = R.id.smartlockActions;
      View smartlockActions = ViewFinder.findChildViewById(rootView, id);
      if (smartlockActions == null) {
        break missingId;
      }
      id = R.id.openerActions;
      View openerActions = ViewFinder.findChildViewById(rootView, id);
      if (openerActions == null) {
        break missingId;
      }
      // The LinearLayout cast is the last check and runs only after all eleven children were
      // found.
      return new FragmentPushRestrictLockActionsBinding((LinearLayout) rootView, keypadAuthorizations, allToggle, lockTrigger, restrictUnlockTrigger, unlockTrigger, lockRestrictionOpenDoor, doorSensorTrigger, tabs, viewPager, smartlockActions, openerActions);
    }
    // getResourceName maps the id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
