package io.obdavia

import androidx.work.impl.model.WorkSpec

/**
 * Returns [workSpec] unchanged; [schedulers] is not consulted.
 */
internal fun validateWorkSpec(
    schedulers: List<CommandSink>,
    workSpec: WorkSpec
): WorkSpec {
    // The same instance is returned, not a copy.
    return workSpec
}
