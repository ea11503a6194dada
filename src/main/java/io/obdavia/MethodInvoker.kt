package io.obdavia

import java.lang.reflect.Method
import java.lang.reflect.Type

/** Invokes a cached unboxing [java.lang.reflect.Method], with the receiver either bound or passed as the first argument. */
sealed class MethodInvoker(private val unboxMethod: Method, final override val parameterTypes: List<Type>) : MemberInvoker<Method> {
    /**
     * The reflected method is kept private and not exposed through member.
     */
    final override val member: Method? get() = null
    final override val returnType: Type = unboxMethod.returnType

    fun invokeWith(obj: Any?, args: Array<*>): Any? {
        return unboxMethod.invoke(obj, *args)
    }

    /**
     * The receiver is not bound, so it arrives as the first argument and is declared as the only
     * parameter type.
     */
    class StaticMethodInvoker(unboxMethod: Method) : MethodInvoker(unboxMethod, listOf(unboxMethod.declaringClass)) {
        override fun call(args: Array<*>): Any? {
            validateArgs(args)
            // validateArgs runs first, so at least one argument is expected here.
            val obj = args[0]
            // the first argument is the receiver, the rest are passed on
            return invokeWith(obj, if (args.size <= 1) emptyArray<Any?>() else args.copyOfRange(1, args.size))
        }
    }

    /**
     * The receiver is fixed when the invoker is built, so callers pass only the method arguments.
     */
    class BoundMethodInvoker(
        unboxMethod: Method,
        private val boundReceiver: Any?
    ) : MethodInvoker(unboxMethod, listOf()), Marker5 {
        override fun call(args: Array<*>): Any? {
            validateArgs(args)
            return invokeWith(boundReceiver, args)
        }
    }
}
