package io.obdavia

/**
 * TaskModeSource that always returns the mode given at construction; reset does nothing.
 */
public class TaskModeHolder(private val taskMode: Int) : TaskModeSource {
    public override fun reset() {
    }

    public override fun getTaskMode(): Int = taskMode
}
