package io.obdavia

/**
 * Where an analytics event was started from; [value] is what goes into the event's
 * nuki_event_origin parameter.
 */
data class EventOrigin(val value: String)
