/*
 * Declares an interface with no members, so implementing it adds only a type and no behavior.
 */
package io.obdavia

interface EmptyMarker5
