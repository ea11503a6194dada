/*
 * Exception carrying an optional cause and message through overridden properties.
 */
package io.obdavia.integrity

class ClientAuthenticityError(override val cause: Throwable? = null, override val message: String? = null) : Exception()
