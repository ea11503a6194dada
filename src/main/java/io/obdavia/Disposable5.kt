package io.obdavia

/**
 * A resource that can be released with [dispose].
 */
interface Disposable5 {
    fun dispose()
}
