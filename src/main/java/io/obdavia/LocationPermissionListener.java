/*
 * Single-method callback that passes the location permission fragment instance to its implementer.
 */
package io.obdavia;

import io.obdavia.redeem_invitation.ui.fragment.LocationPermissionFragment;

public interface LocationPermissionListener {
    void onLocationPermission(LocationPermissionFragment fragment);
}
