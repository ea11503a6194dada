/*
 * Shared marker symbols for null, uninitialized and done states.
 */
package io.obdavia

object SentinelValues {
  val NULL_VALUE = Symbol("NULL")
  val UNINITIALIZED_VALUE = Symbol("UNINITIALIZED")
  val DONE_VALUE = Symbol("DONE")
}
