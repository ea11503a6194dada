/*
 * Singleton with no members. The annotation silences unused-code warnings.
 */
package io.obdavia

@Suppress("unused")
object NoOp
