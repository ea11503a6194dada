package io.obdavia

/**
 * Utility object for validating function arguments.
 */
object PreconditionUtils {
    /**
     * Throws an [IllegalArgumentException] with the given message.
     *
     * **Inputs:**
     * - `message`: The message to include in the exception.
     *
     * **Outputs:**
     * - Nothing. It always throws an [IllegalArgumentException].
     */
    fun fail(message: String) {
        // The return type is Unit, not Nothing, so the compiler does not treat code after a call
        // as unreachable.
        throw IllegalArgumentException(message)
    }
}
