/*
 * Provides one shared payload object, built by passing null to BasePayload.
 */
package io.obdavia

object NullPayload : io.obdavia.BasePayload(null)
