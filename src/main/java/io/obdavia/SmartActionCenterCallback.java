/*
 * Interface whose single method takes a SmartActionCenterActivity to inject into.
 */
package io.obdavia;

import io.obdavia.autounlock.smart_action_center.SmartActionCenterActivity;

public interface SmartActionCenterCallback {
	void inject(final SmartActionCenterActivity activity);
}
