package io.obdavia

/**
 * What a data migration run (backup or restore of a device) reports while it reads the device: counts,
 * progress, the entries it found, and its result and completion. Callers pick one kind out with an
 * `is` check before they cast (IsProgressEvent, IsKeyEvent, IsResultEvent, IsCompletionEvent).
 */
sealed interface MigrationEvent

/** How many entries of a kind (users, codes, fingerprints …) the device holds. */
data class CounterEvent(val count: Int) : MigrationEvent

/** The run's progress. */
data class ProgressEvent(val progress: Int) : MigrationEvent

/** A fingerprint enrolled on the keypad. */
data class FingerprintEvent(val fingerprintId: Int, val name: String, val fingerprintType: Int) : MigrationEvent

/** A key's (button's) configuration as the device reports it, its values still in full width. */
data class MigrationKeyEvent(val config: Config) : MigrationEvent {

    data class Config(
        val isEnabled: Boolean,
        val mode: Int,
        val startValue: Int,
        val endValue: Int,
        val options: Int,
    )
}

/** A step of the run has its result. */
class ResultEvent : MigrationEvent

/** The run has finished. */
data object CompletionEvent : MigrationEvent
