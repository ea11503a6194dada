/*
 * A coroutine exception handler that, on Android below API 28, forwards each exception to the
 * thread pre-handler obtained from Thread by reflection; on newer releases it does nothing. The
 * reflective lookup runs once and its result, including null, is cached.
 */
package io.obdavia

import android.os.Build.VERSION.SDK_INT
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier.isPublic
import java.lang.reflect.Modifier.isStatic
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class PreHandlerExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (SDK_INT < 28)
            (getUncaughtExceptionPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler)
                ?.uncaughtException(Thread.currentThread(), exception)
    }

    fun getUncaughtExceptionPreHandler(): Method? {
        var localPreHandler = _preHandler
        if (localPreHandler !== this) return localPreHandler as Method?

        localPreHandler =
            try {
                Thread::class.java
                    .getDeclaredMethod("getUncaughtExceptionPreHandler")
                    .takeIf { isPublic(it.modifiers) && isStatic(it.modifiers) }
            } catch (_: Throwable) {
                null
            }
        _preHandler = localPreHandler
        return localPreHandler
    }
}
