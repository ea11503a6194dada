/*
 * Declares a marker interface with no members.
 */
package io.obdavia

interface EmptyMarker
