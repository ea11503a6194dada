/*
 * Exception whose optional message is exposed through an overridden property.
 */
package io.obdavia.integrity

class GooglePlayIntegrityTokenRequestError(override val message: String? = null) : Exception()
