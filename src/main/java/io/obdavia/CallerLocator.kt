package io.obdavia

/**
 * Finds the calling frame from a fresh exception's stack trace, relative to KeyboardController.
 */
class CallerLocator {
    /**
     * Returns the stack trace element of the caller, looked up relative to [KeyboardController].
     */
    public fun getCallerLocation(): StackTraceElement =
        StackTraceHelper.findCaller(Exception(), KeyboardController::class.java.simpleName)
}
