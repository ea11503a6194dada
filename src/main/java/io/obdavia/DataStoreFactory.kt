/*
 * Builds an R30 store by handing a file supplier, a serializer, a single L30 entry built from the
 * migrations, a corruption handler and a coroutine scope to the Iz3 constructor.
 */
package io.obdavia

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

import java.io.File
import kotlinx.coroutines.CoroutineScope

object DataStoreFactory {
    /**
     * The default scope runs on Dispatchers.IO under a SupervisorJob, so one failing child does
     * not cancel the others; each call that omits a scope creates a new one.
     */
    fun <T> createStore(
        serializer: Cs3<T>,
        corruptionHandler: sd3<T>? = null,
        migrations: List<E30<T>> = emptyList(),
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile: () -> File
    ): R30<T> {
        // The given corruptionHandler is used when present; otherwise a new px2 handler is installed
        val handler = corruptionHandler ?: px2<T>()
        return Iz3(
            produceFile,
            serializer,
            listOf(L30.a.b(migrations)),
            handler,
            scope
        )
    }
}
