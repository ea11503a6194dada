package io.obdavia

/**
 * Declares no members, so any type can implement it.
 */
interface GlanceId
