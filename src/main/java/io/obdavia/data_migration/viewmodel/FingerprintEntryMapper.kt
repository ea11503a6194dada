/*
 * Turns a mixed event list into fingerprint entries: events of other types are dropped silently,
 * so an empty or unrelated list gives an empty result. Each event's index becomes keypadCodeId.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.core.communication.result.FingerprintEntry
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.common.FingerprintEntryEvent

object FingerprintEntryMapper : (List<Event>) -> List<FingerprintEntry> {
    override fun invoke(fingerprintEvents: List<Event>): List<FingerprintEntry> {
        return fingerprintEvents
            .filterIsInstance<FingerprintEntryEvent>()
            .map {
                FingerprintEntry(
                    keypadCodeId = it.index,
                    name = it.name,
                    fingerprintId = it.fingerprint
                )
            }
    }
}
