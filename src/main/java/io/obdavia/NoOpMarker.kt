/*
 * Marker implementation that adds no members of its own.
 */
package io.obdavia

class NoOpMarker : Marker
