/*
 * Hands the given two-Int merge function and null to the T6 constructor.
 */
package io.obdavia

class IntegerMerger(merger: Function2<in Int, in Int, Int>) : T6(merger, null)
