package io.obdavia

/** The illustrations of the auto unlock activation page, in the order auto unlock works. */
object ActivationIcons {

    /** Leaving home, coming back, and the door unlocking. */
    fun create(): List<Int> = listOf(
        R.drawable.auto_unlock_explanation_exit,
        R.drawable.auto_unlock_explanation_enter,
        R.drawable.auto_unlock_explanation_unlock,
    )
}
