/*
 * Declares one callback that receives a Destination.
 */
package io.obdavia

interface RouteAcceptor {
    fun accept(destination: io.obdavia.Destination)
}
