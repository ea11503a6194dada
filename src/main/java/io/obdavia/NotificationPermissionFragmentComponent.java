package io.obdavia;

import io.obdavia.redeem_invitation.ui.fragment.NotificationPermissionFragment;

/**
 * Entry point of the component through which NotificationPermissionHiltFragment injects its target.
 */
public interface NotificationPermissionFragmentComponent {
    void injectNotificationPermissionFragment(NotificationPermissionFragment notificationPermissionFragment);
}
