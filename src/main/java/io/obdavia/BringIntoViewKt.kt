package io.obdavia

import androidx.compose.foundation.relocation.a_2

/**
 * Returns the default [BringIntoViewSettings].
 */
fun defaultBringIntoViewSpec(): BringIntoViewSettings = a_2.a()

/**
 * Applies [spec] to this [ElementModifier].
 *
 * @param spec [BringIntoViewSettings] from [defaultBringIntoViewSpec]
 */
fun ElementModifier.withBringIntoViewSpec(spec: BringIntoViewSettings) =
    a_2.b(this, spec)

/**
 * Looks up the [ChildBoundsRequester] for this [NodeHolder].
 */
internal fun NodeHolder.createBringIntoViewResponder(): ChildBoundsRequester {
    // Nothing is created here; the requester comes from findChildBoundsRequester.
    return findChildBoundsRequester(this)
}
