/*
 * Single-method interface turning a ValueMap into a non-null value.
 */
package io.obdavia

fun interface MapReader<T:Any>
{
fun read(map:ValueMap):T
}
