/*
 * Picks a smart-lock error state for a ModernAuthorization by walking its permission flags in
 * priority order. Its result type is SmartLockErrorState rather than ErrorMessageItem. Later
 * branches first check the authorization's concrete subtype, which lets rtoError, closeError and
 * fobError apply only to specific authorization kinds.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.SmartLockErrorState

internal class SmartLockErrorInfoCoroutine(
    val enabled: Boolean,
    val authorization: Authorization2.ModernAuthorization,
    val model: DeviceActionsViewModel
) :  () -> SmartLockErrorState?  {
    override operator fun invoke(): SmartLockErrorState? {
        // Branches are tested top to bottom, so a general flag such as isFromM1 that is true hides
        // every subtype-specific branch below it.
        return when {
            enabled && authorization.permissions.isTypeFour -> {
                model.errorInfoFactory.smartLock().unlockError()
            }
            enabled  && authorization.permissions.isFromM1-> {
                model.errorInfoFactory.smartLock().lockError()
            }
            enabled && authorization.permissions.isPinSupported-> {
                model.errorInfoFactory.smartLock().openError()
            }
            enabled && authorization.permissions.isKeypadAllowed -> {
                model.errorInfoFactory.smartLock().ringError()
            }
            enabled  && authorization.permissions.isNotQ2 -> {
                model.errorInfoFactory.smartLock().startError()
            }
            // Both tracked subtypes lead to the same rtoError. They are listed separately because
            // each needs its own is check before isRtoActive applies to that subtype.
            authorization is Authorization2.ModernHandleTrackedAuthorization
                    && enabled && authorization.permissions.isRtoActive -> {
                model.errorInfoFactory.smartLock().rtoError()
            }
            authorization is Authorization2.ModernTrackedAuthorization
                    && enabled && authorization.permissions.isRtoActive -> {
                model.errorInfoFactory.smartLock().rtoError()
            }
            // Unlike every branch above, the last two do not test enabled. A
            // ModernLockAuthorization with isOpenAllowed therefore returns closeError even when
            // enabled is false. A RegionalAuthorizationEu with isOpenAllowed likewise returns
            // fobError in that case.
            authorization is Authorization2.ModernLockAuthorization &&
                    authorization.permissions.isOpenAllowed -> {
                model.errorInfoFactory.smartLock().closeError()
            }
            authorization is Authorization2.RegionalAuthorizationEu &&
                    authorization.permissions.isOpenAllowed -> {
                model.errorInfoFactory.smartLock().fobError()
            }
            else -> null
        }
    }
}
