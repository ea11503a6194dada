package io.obdavia

import kotlin.jvm.internal.Lambda

/**
 * A class that delegates the invocation of a function to another function.
 * It implements the [Function0] interface, so it can be used as a lambda or an anonymous function.
 *
 * @param R The return type of the function.
 * @property delegate The target function to delegate the invocation to.
 */
class DelegatingFunction0<out R>(@JvmField val delegate: () -> R) : Lambda<R>(0), Function0<R> {
    /**
     * Invokes the delegate function and returns its result.
     *
     * @return The result of the delegate function.
     */
    override fun invoke(): R {
        // Arity 0 given to Lambda matches Function0. The delegate's result and any exception pass
        // through unchanged.
        return delegate()
    }
}
