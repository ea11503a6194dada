/*
 * Picks at most one smart-door error item for a TimedBaseAuthorization by testing its permission
 * flags in a fixed order against the factory's smartDoor builders. It returns null if enabled is
 * false or no flag matches.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.ErrorMessageItem

internal class SmartDoorErrorInfoCoroutine(
    val enabled: Boolean,
    val authorization: Authorization2.TimedBaseAuthorization,
    val model: DeviceActionsViewModel
) :  () -> ErrorMessageItem?  {
    override operator fun invoke(): ErrorMessageItem? {
        // The order matters because flags may overlap. With isFromM1 and isPinSupported both true,
        // openError is returned and lockError is never reached. Here isNoPinSupported maps to
        // ringError and isPinSupported maps to lockError, which is a different pairing from the
        // opener mapping.
        return when {
            enabled && authorization.permissions.isTypeFour -> {
                model.errorInfoFactory.smartDoor().unlockError()
            }
            enabled  && authorization.permissions.isFromM1-> {
                model.errorInfoFactory.smartDoor().openError()
            }
            enabled  && authorization.permissions.isNoPinSupported-> {
                model.errorInfoFactory.smartDoor().ringError()
            }
            enabled && authorization.permissions.isKeypadAllowed -> {
                model.errorInfoFactory.smartDoor().startError()
            }
            enabled  && authorization.permissions.isPinSupported -> {
                model.errorInfoFactory.smartDoor().lockError()
            }
            enabled  && authorization.permissions.isOpenAllowed -> {
                model.errorInfoFactory.smartDoor().closeError()
            }
            else -> null
        }
    }
}
