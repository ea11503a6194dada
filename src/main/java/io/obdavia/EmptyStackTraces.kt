/*
 * Shares one zero-length StackTraceElement array, as a field or via empty().
 */
package io.obdavia

object EmptyStackTraces {
    @JvmField
    val emptyStackTrace: Array<StackTraceElement> = arrayOf()

    @JvmStatic
    fun empty(): Array<StackTraceElement> = emptyStackTrace
}
