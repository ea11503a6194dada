/*
 * Throws IllegalStateException with the given message; the Nothing return type means code after a
 * call never runs.
 */
package io.obdavia

 fun fail(message: String?): Nothing {
    throw IllegalStateException(message)
}
