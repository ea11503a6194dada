/*
 * Pairs a name with any nullable value, both exposed as plain Java fields.
 */
package io.obdavia

data class ValueElement(@JvmField val name: String, @JvmField val value: Any?)
