/*
 * Adapts a coroutine dispatcher to a Java Executor, running a task inline when the dispatcher says
 * no dispatch is needed.
 */
package io.obdavia

import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext

class DispatcherExecutor : Executor {

    /**
     * Must be set before execute or toString runs, or the lateinit access throws.
     */
    lateinit var dispatcher: CoroutineDispatcher

    override fun execute(block: Runnable) {
        if (dispatcher.isDispatchNeeded(EmptyCoroutineContext)) {
            dispatcher.dispatch(EmptyCoroutineContext, block)
        } else {
            block.run()
        }
    }

    override fun toString(): String = dispatcher.toString()
}
