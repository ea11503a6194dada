/*
 * Internal marker interface with no members, usable only as a type.
 */
package io.obdavia

internal interface MarkerInterfaceTwo
