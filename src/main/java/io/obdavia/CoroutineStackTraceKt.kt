/*
 * Holds string constants that are fixed when the object initializes, each falling back to a
 * literal class name if the reflective lookup throws, plus a stack-trace hook that returns its
 * argument unchanged.
 */
package io.obdavia

object CoroutineStackTraceKt {
    @JvmField
    val baseFrame: StackTraceElement = CallerLocator().getCallerLocation()

    /**
     * A null canonical name stays null, because the fallback applies only when the lookup throws.
     */
    @JvmField
    val ans: String? = try {
        Result.success(BaseContinuationImpl::class.java.canonicalName)
    } catch (t: Throwable) {
        Result.failure(t)
    }.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

    @JvmField
    val STACK_TRACE_RECOVERY_CLASS: String? = try {
        Result.success(CoroutineStackTraceKt::class.java.canonicalName)
    } catch (t: Throwable) {
        Result.failure(t)
    }.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }

    @JvmStatic
    fun <E : Throwable> recoverStackTrace(exception: E): E = exception
}
