/*
 * Supplies the save, delete and fingerprint-read requests that KeypadEntryViewModel needs, each
 * routed to DoorService. The authorization and securityPin used here are inherited state, so they
 * must be set before any request is built.
 */
package io.obdavia.ui.viewmodel

import io.reactivex.Completable
import io.obdavia.DoorService
import io.reactivex.Observable
import io.obdavia.SchedulerProvider2
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.result.KeypadAuthEntry

class DoorEditKeypadCodeViewModel(
    override val schedulerProvider: SchedulerProvider2,
    private val doorService: DoorService
) : KeypadEntryViewModel(schedulerProvider) {

    override fun createSaveRequest(authEntry: KeypadAuthEntry): Completable {
        // The whole entry is sent, so every edited field goes with the update.
        return doorService.updateKeypadCode(authorization, authEntry, securityPin, true)
    }

    override fun createDeleteRequest(authEntry: KeypadAuthEntry): Completable {
        // Deletion needs only the entry's authorizationId, not the rest of the entry.
        return doorService.deleteKeypadCode(authorization, authEntry.authorizationId, securityPin, true)
    }

    override fun createFingerprintEventSource(): Observable<Event> {
        // Fingerprint entries arrive as a stream of events rather than a single result.
        return doorService.readFingerprintEntries(authorization, securityPin, true)
    }
}
