/*
 * Declares one callback that receives a keyturner lock path settings fragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerLockPathSettingsFragment;

public interface LockPathComponent {

    void onLockPathSettingsFragment(KeyturnerLockPathSettingsFragment keyturnerLockPathSettingsFragment);
}
