/*
 * A zero-argument function that has its OwnerHost compute the value for the owner's own key.
 */
package io.obdavia

import kotlin.jvm.internal.Lambda

internal class ComputeValueLambda(
        private val owner: OwnerHost
) : Lambda<Any?>(0), Function0<Any?> {
    override operator fun invoke(): Any? {
        return owner.computeValue(owner.getKey(), null, null)
    }
}
