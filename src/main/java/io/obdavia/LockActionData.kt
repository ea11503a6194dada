/*
 * Data class bundling a service endpoint, a nukiId and an action byte.
 */
package io.obdavia

import io.obdavia.core.communication.CommunicationServiceEndpoint

data class LockActionData(
    val serviceEndpoint: CommunicationServiceEndpoint,
    val nukiId: Int,
    val action: Byte,
)
