/*
 * Memberless marker type with one shared Default instance.
 */
package io.obdavia

interface Marker {
    object Default : Marker
}
