/*
 * Creates a CancellationException with the given message and attaches the cause through initCause.
 */
package io.obdavia

import java.util.concurrent.CancellationException

internal fun create(
  message: String?,
  cause: Throwable?
): CancellationException = CancellationException(message).apply { initCause(cause) }
