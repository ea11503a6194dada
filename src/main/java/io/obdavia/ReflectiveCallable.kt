/*
 * Declares a callable's reflective contract: invoke it positionally or by parameter map, and read
 * its name, parameters, return type and suspend flag.
 */
package io.obdavia

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KParameter
import kotlin.reflect.KType

public interface KCallable<out R> : KAnnotatedElement {
    public fun call(vararg args: Any?): R
    public val returnType: KType
    public val name: String
    public val parameters: List<KParameter>
    public fun callBy(args: Map<KParameter, Any?>): R
    public val isSuspend: Boolean
}
