/*
 * Coroutine context element carrying a mutable flagged marker, found through its companion key.
 */
package io.obdavia

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class FlagState : AbstractCoroutineContextElement(FlagState) {
    companion object: CoroutineContext.Key<FlagState>

    @JvmField
    var flagged = false
}
