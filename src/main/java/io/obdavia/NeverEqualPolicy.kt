/*
 * Snapshot policy that counts every write as a change, even of an equal value.
 */
package io.obdavia

import androidx.compose.runtime.SnapshotMutationPolicy

internal object NeverEqualPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(
        previous: Any?,
        current: Any?
    ) = false

    override fun toString() = "NeverEqualPolicy"
}
