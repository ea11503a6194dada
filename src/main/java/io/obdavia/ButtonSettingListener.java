/*
 * Callback notified with the fragment whose button setting has changed.
 */
package io.obdavia;

import io.obdavia.keypad.fragment.KeypadSetupChangeButtonSettingFragment;

public interface ButtonSettingListener {
	void onButtonSettingChanged(KeypadSetupChangeButtonSettingFragment fragment);
}
