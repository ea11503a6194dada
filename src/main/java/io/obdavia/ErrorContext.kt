/*
 * Pairs an exception with an execution context and delegates every ExecutionContext member to that
 * context.
 */
package io.obdavia

internal class ErrorContext(
    val exception: Throwable,
    private val originalContext: ExecutionContext
) : ExecutionContext by originalContext
