/*
 * Holds a continuation's resume result together with the optional handlers and cause that apply if
 * it is cancelled later.
 */
package io.obdavia

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: pI? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    /**
     * True once a cancel cause is recorded.
     */
    fun c(): Boolean = cancelCause != null

    /**
     * Passes cause and each handler that is set to cont; unset handlers are skipped.
     */
    fun d(cont: yI<*>, cause: Throwable) {
        cancelHandler?.let { cont.j(it, cause) }
        onCancellation?.let { cont.k(it, cause) }
    }
}
