/*
 * A single shared anonymous GlanceId, equal only to itself.
 */
package io.obdavia

internal val Fallback: GlanceId = object : GlanceId {}
