package io.obdavia

/**
 * Constant order fixes ordinal() and values() order; reordering changes both.
 */
enum class ProgressStatus2 {
    IN_PROGRESS,
    SUCCESS,
    PARTIAL_SUCCESS,
    NOT_STARTED
}

/** The name the backup screens use for [ProgressStatus2]. */
typealias BackupStatus = ProgressStatus2

/** The names the restore screens use for [ProgressStatus2]. */
typealias RestoreState = ProgressStatus2

typealias OverallProgress = ProgressStatus2

typealias RestoreProgress = ProgressStatus2
