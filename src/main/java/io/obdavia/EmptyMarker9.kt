/*
 * Declares a marker interface with no members for types to implement.
 */
package io.obdavia

interface EmptyMarker9
