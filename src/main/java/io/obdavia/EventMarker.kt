package io.obdavia

/**
 * Marks event types; declares no members.
 */
interface EventMarker
