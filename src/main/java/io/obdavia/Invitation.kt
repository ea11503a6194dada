/*
 * Bundles an Authorization and a DeviceAuthEntry into one value with structural equality.
 */
package io.obdavia

import io.obdavia.core.communication.result.DeviceAuthEntry

data class Invitation(
    val authorization: Authorization,
    val deviceAuthEntry: DeviceAuthEntry
)
