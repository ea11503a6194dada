/*
 * Declares a class with no members, state or behaviour.
 */
package io.obdavia

class EmptyMarker {
}
