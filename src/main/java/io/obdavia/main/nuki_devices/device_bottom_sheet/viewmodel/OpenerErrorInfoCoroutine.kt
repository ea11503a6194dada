/*
 * Picks at most one opener error item from the permission flags of a LockAuthorization, using the
 * view model's errorInfoFactory. When enabled is false, no item is produced.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.ErrorMessageItem

internal class OpenerErrorInfoCoroutine(
    val enabled: Boolean,
    val authorization: Authorization2.LockAuthorization,
    val model: DeviceActionsViewModel
) :  () -> ErrorMessageItem?  {
    override operator fun invoke(): ErrorMessageItem? {
        // The first true branch wins, so the order sets the priority. With isTypeFour and
        // isPinSupported both true, the result is unlockError, not ringError. Every branch
        // requires enabled, so a disabled call always returns null.
        return when {
            enabled  && authorization.permissions.isTypeFour -> {
                model.errorInfoFactory.opener().unlockError()
            }
            enabled  && authorization.permissions.isFromM1-> {
                model.errorInfoFactory.opener().lockError()
            }
            enabled && authorization.permissions.isPinSupported -> {
                model.errorInfoFactory.opener().ringError()
            }
            enabled  && authorization.permissions.isRtoAllowed-> {
                model.errorInfoFactory.opener().openError()
            }
            enabled  && authorization.permissions.isNoPinSupported -> {
                model.errorInfoFactory.opener().startError()
            }
            else -> null
        }
    }
}
