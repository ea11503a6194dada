/*
 * Supplies the three requests KeypadEntryViewModel needs, all through keyturnerService with the
 * inherited authorization and securityPin and the last flag set to true. They delete by the
 * entry's authorizationId, update with the whole entry, and stream fingerprint-entry events. Each
 * returns an unsubscribed Rx source.
 */
package io.obdavia.ui.viewmodel

import io.reactivex.Completable
import io.obdavia.KeyturnerService
import io.reactivex.Observable
import io.obdavia.SchedulerProvider2
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.result.KeypadAuthEntry

class SmartLockEditKeypadCodeViewModel(
    private val keyturnerService: KeyturnerService,
    override val schedulerProvider: SchedulerProvider2
) : KeypadEntryViewModel(schedulerProvider) {

    override fun createDeleteRequest(authEntry: KeypadAuthEntry): Completable =
        keyturnerService.deleteKeypadCode(authorization, authEntry.authorizationId, securityPin, true)

    override fun createFingerprintEventSource(): Observable<Event> =
        keyturnerService.readFingerprintEntries(authorization, securityPin, true)

    override fun createSaveRequest(authEntry: KeypadAuthEntry): Completable =
        keyturnerService.updateKeypadCode(authorization, authEntry, securityPin, true)

}
