package io.obdavia;

import io.obdavia.opener.fragment.pairing.OpenerNotificationPermissionFragment;

/**
 * Implemented by the host, which is handed the pairing fragment asking for permission.
 */
public interface OpenerNotificationPermissionFragmentComponent
{
	/**
	 * @param fragment the notification permission fragment
	 */
	void onNotificationPermissionRequested(OpenerNotificationPermissionFragment fragment);
}
