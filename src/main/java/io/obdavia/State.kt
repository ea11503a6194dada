/*
 * Read-only holder of one value, covariant in T.
 */
package io.obdavia

interface State <out T >{

   val value : T

}
