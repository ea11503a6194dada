/*
 * Declares a memberless interface that types can implement as a marker.
 */
package io.obdavia

interface Marker10
