package io.obdavia

interface Marker {
    /**
     * Stateless singleton for callers that need a marker but have no specific one.
     */
    object Default : Marker
}
