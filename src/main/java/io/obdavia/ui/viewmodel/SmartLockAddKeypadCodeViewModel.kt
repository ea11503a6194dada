/*
 * Fills in the add step of KeypadCodeViewModel by forwarding the authorization, the new keypad
 * entry and the security PIN to keyturnerService.addKeypadCode, with the last flag fixed to true.
 * The returned Single is not subscribed here.
 */
package io.obdavia.ui.viewmodel

import io.obdavia.Authorization
import io.obdavia.KeyturnerService
import io.obdavia.KeypadCode
import io.obdavia.SchedulerProvider2
import io.reactivex.Single
import io.obdavia.core.communication.result.KeypadAuthEntry

class SmartLockAddKeypadCodeViewModel(
    override val schedulerProvider: SchedulerProvider2,
    private val keyturnerService: KeyturnerService
) : KeypadCodeViewModel(schedulerProvider) {

    override fun createKeypadCodeRequest(
        authorization: Authorization,
        keypadAuthEntry: KeypadAuthEntry,
        securityPin: Int
    ): Single<KeypadCode> =
        keyturnerService.addKeypadCode(authorization, keypadAuthEntry, securityPin, true)
}
