/*
 * Top-level defaultDuration, evaluated once when the TimeConstants class is initialized and
 * visible from Java through that class.
 */
@file:JvmName("TimeConstants")

package io.obdavia

val defaultDuration: Long = DurationDefaults.Companion.defaultValue()
