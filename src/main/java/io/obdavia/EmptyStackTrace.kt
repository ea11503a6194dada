package io.obdavia

/** A stack trace with no frames, shared by exceptions that skip capturing one. */
internal val EMPTY_STACK_TRACE: Array<StackTraceElement> = arrayOf()
