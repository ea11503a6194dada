/*
 * Exception whose optional message is exposed through an overridden property.
 */
package io.obdavia.integrity

class FallbackIntegrityCheckResultError(override val message: String? = null) : Exception()
