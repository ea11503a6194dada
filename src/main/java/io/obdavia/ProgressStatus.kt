package io.obdavia

/** Where a step with a progress button stands: idle, in progress, done or failed. */
sealed class ProgressStatus {
    object Idle : ProgressStatus()
    object ProgressStep : ProgressStatus()
    object DoneStep : ProgressStatus()
    object ErrorStep : ProgressStatus()
    object ThrowableError : ProgressStatus()

    companion object {
        /** The names some screens use for [Idle]. */
        @JvmField
        val IdleStep: ProgressStatus = Idle

        @JvmField
        val Default: ProgressStatus = Idle
    }
}
