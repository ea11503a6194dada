/*
 * Ignores the door sensor config result and returns the authorization captured at construction, so
 * a chain can carry on with that authorization.
 */
package io.obdavia

import io.obdavia.core.communication.result.keyturner.ReadDoorSensorConfigResult

internal class ConstantResultMapper(private val authorization: Authorization) : (ReadDoorSensorConfigResult) -> Authorization {

    override fun invoke(it: ReadDoorSensorConfigResult): Authorization {
        return authorization
    }
}
