package io.obdavia

/**
 * Creates a [Result.Failure] with the given [exception].
 */
public fun failure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Throws exception if the result is failure.
 */
internal inline fun Any?.throwOnFailure() {
    // Any other value passes silently; only a Result.Failure rethrows its stored exception.
    if (this is Result.Failure) throw exception
}
