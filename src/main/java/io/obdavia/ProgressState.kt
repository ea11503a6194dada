package io.obdavia

/** Where a step with a progress dialog stands. */
data class ProgressState(val status: ProgressStatus)
