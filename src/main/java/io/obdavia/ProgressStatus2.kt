package io.obdavia

/**
 * Constant order fixes ordinal() and values() order; reordering changes both.
 */
enum class ProgressStatus2 {
    IN_PROGRESS,
    SUCCESS,
    PARTIAL_SUCCESS
}
