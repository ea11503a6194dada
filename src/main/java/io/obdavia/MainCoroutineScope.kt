/*
 * Its context is empty, with no Job to cancel its launches together and no dispatcher, so
 * coroutines run on Dispatchers.Default.
 */
package io.obdavia

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

internal object MainCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
