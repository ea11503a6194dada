/*
 * Declares a singleton object with no members.
 */
package io.obdavia

object DefaultInstance
