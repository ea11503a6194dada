/*
 * Lets a generated component inject a MultiInviteIncludedDevicesFragment through one inject
 * method.
 */
package io.obdavia;

import io.obdavia.redeem_invitation.ui.fragment.multiInvite.MultiInviteIncludedDevicesFragment;

public interface MultiInviteIncludedDevicesInjector {
    void inject(MultiInviteIncludedDevicesFragment fragment);
}
