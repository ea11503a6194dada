/*
 * Declares a marker interface with no members and a covariant type parameter R.
 */
package io.obdavia

interface GenericMarker<out R>
