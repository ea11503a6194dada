package io.obdavia

/**
 * Receives navigation destinations.
 */
internal interface RouteAcceptor {
    fun accept(destination: io.obdavia.Destination)
}
