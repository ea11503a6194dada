/*
 * Declares an empty marker interface with no members to implement.
 */
package io.obdavia

interface Marker5
