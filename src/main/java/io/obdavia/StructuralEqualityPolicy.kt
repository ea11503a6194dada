/*
 * Treats snapshot state values as equivalent when equals holds, so writing an equal value records
 * no change.
 */
package io.obdavia

import androidx.compose.runtime.SnapshotMutationPolicy

private object StructuralEqualityPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = a == b

    override fun toString(): String = "StructuralEqualityPolicy"
}
