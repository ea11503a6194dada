/*
 * Declares an empty marker interface; implementing it adds no members.
 */
package io.obdavia

interface StatusMarker {}
