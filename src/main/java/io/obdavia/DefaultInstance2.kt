/*
 * Declares an empty singleton object with no state or members.
 */
package io.obdavia

object DefaultInstance2
