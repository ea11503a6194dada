/*
 * Sets the door sensor flag on the given authorization in place and returns that same instance, so
 * it fits a map step. The debug line is built only when debug logging is on.
 */
package io.obdavia

internal object DoorSensorActivator : (Authorization) -> Authorization {

    override fun invoke(auth: Authorization): Authorization {
        if (SmartLockApiImpl.LOGGER.isDebugEnabled) {
            SmartLockApiImpl.LOGGER.debug("saving activated door sensor state to database")
        }
        auth.setDoorSensorEnabled(true)
        return auth
    }
}
