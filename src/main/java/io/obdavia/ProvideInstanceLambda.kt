/*
 * A zero-argument function that builds a new OwnerHost.Factory for its owner on every call.
 */
package io.obdavia

import kotlin.jvm.internal.Lambda

internal class ProvideInstanceLambda(
    private val owner: OwnerHost
) : Lambda<OwnerHost.Factory>(0), Function0<OwnerHost.Factory> {
    override operator fun invoke():  OwnerHost.Factory {
        return OwnerHost.Factory(owner)
    }
}
