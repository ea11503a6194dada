/*
 * Fills in the add step of KeypadCodeViewModel by forwarding the authorization, the new keypad
 * entry and the security PIN to openerService.addKeypadCode, with the last flag fixed to true. The
 * returned Single is not subscribed here.
 */
package io.obdavia.ui.viewmodel

import io.obdavia.Authorization
import io.obdavia.KeypadCode
import io.obdavia.NukiDeviceApi
import io.obdavia.SchedulerProvider2
import io.reactivex.Single
import io.obdavia.core.communication.result.KeypadAuthEntry

class OpenerAddKeypadCodeViewModel(
    override val schedulerProvider: SchedulerProvider2,
    private val openerService: NukiDeviceApi
) : KeypadCodeViewModel(schedulerProvider) {

    override fun createKeypadCodeRequest(
        authorization: Authorization,
        keypadAuthEntry: KeypadAuthEntry,
        securityPin: Int
    ): Single<KeypadCode> =
        openerService.addKeypadCode(authorization, keypadAuthEntry, securityPin, true)
}
