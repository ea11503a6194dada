/*
 * Adds a keypad code through DoorService by overriding the request factory of KeypadCodeViewModel.
 * The Single is only built here, not subscribed.
 */
package io.obdavia.ui.viewmodel

import io.obdavia.Authorization
import io.obdavia.DoorService
import io.obdavia.KeypadCode
import io.obdavia.SchedulerProvider2
import io.reactivex.Single
import io.obdavia.core.communication.result.KeypadAuthEntry

class DoorAddKeypadCodeViewModel(
    override val schedulerProvider: SchedulerProvider2,
    private val doorService: DoorService
) : KeypadCodeViewModel(schedulerProvider) {

    override fun createKeypadCodeRequest(
        authorization: Authorization,
        keypadAuthEntry: KeypadAuthEntry,
        securityPin: Int
    ): Single<KeypadCode> {
        // Passes the caller's authorization, entry and PIN through unchanged, with the last flag
        // always true.
        return doorService.addKeypadCode(authorization, keypadAuthEntry, securityPin, true)
    }
}
