package io.obdavia

/**
 * Gives the task mode and can reset it.
 */
interface TaskModeSource {
    fun reset()
    fun getTaskMode(): Int
}
