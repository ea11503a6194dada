/*
 * Coroutine dispatcher backed by a java.util.concurrent Executor. X submits blocks straight to the
 * executor. N and Q schedule delayed work on it only when it is a ScheduledExecutorService, and
 * otherwise fall back to T80.i. A rejected submit or schedule is wrapped in an exception and
 * reported on the coroutine's context before the fallback path runs. Equality and hashing use the
 * executor's identity, so two dispatchers wrapping the same executor compare equal.
 */
package io.obdavia

import kotlinx.coroutines.Dispatchers

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Runs tasks on [executor]; rejected tasks are reported on their context and handed to the
 * default dispatcher.
 */
class ExecutorDispatcher(val executor: Executor) : vP0(), Ni0 {

    init {
        lU.a(executor)
    }

    override fun N(timeMillis: Long, continuation: xI<Unit>) {
        val executor = this.executor
        val scheduledFuture = if (executor is ScheduledExecutorService) {
            // scheduleOn yields null on rejection, so the fallback below covers both a plain
            // Executor and a refused schedule.
            executor.scheduleOn(Sh3(this, continuation), continuation.context, timeMillis)
        } else null
        if (scheduledFuture != null) {
            // Hands the future to oC1.h with the continuation, then returns so the delay is not
            // also scheduled on T80.i.
            oC1.h(continuation, scheduledFuture)
            return
        }
        T80.i.N(timeMillis, continuation)
    }

    override fun Q(timeMillis: Long, block: Runnable, context: CoroutineContext): Pp0 {
        val executor = this.executor
        val scheduledFuture = if (executor is ScheduledExecutorService) {
            executor.scheduleOn(block, context, timeMillis)
        } else null
        return if (scheduledFuture != null) {
            // Op0 wraps the future as the handle the caller gets back.
            Op0(scheduledFuture)
        } else {
            T80.i.Q(timeMillis, block, context)
        }
    }

    override fun X(context: CoroutineContext, block: Runnable) {
        try {
            val executor = this.executor
            S0.a()
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            S0.a()
            reportRejection(context, e)
            // After the report, the block is still run by dispatching it on Dispatchers.IO rather
            // than dropping it.
            Dispatchers.IO.dispatch(context, block)
        }
    }

    fun reportRejection(context: CoroutineContext, exception: RejectedExecutionException) {
        oC1.c(context, bP0.a("The task was rejected", exception))
    }

    override fun close() {
        val executor = this.executor
        // Plain Executors are left untouched; only an ExecutorService is shut down.
        if (executor is ExecutorService) executor.shutdown()
    }

    fun ScheduledExecutorService.scheduleOn(
        block: Runnable,
        context: CoroutineContext,
        timeMillis: Long
    ): ScheduledFuture<*>? = try {
        schedule(block, timeMillis, TimeUnit.MILLISECONDS)
    } catch (e: RejectedExecutionException) {
        // Reported here so both N and Q get the same rejection report before falling back.
        reportRejection(context, e)
        null
    }

    /**
     * Reference comparison matches identityHashCode in hashCode.
     */
    override fun equals(other: Any?): Boolean = other is ExecutorDispatcher && other.executor === executor

    override fun hashCode(): Int = System.identityHashCode(executor)

    override fun toString(): String = executor.toString()
}
