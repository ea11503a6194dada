/*
 * Holds a shared no-op Yw1 listener and a top-level mutable flag that starts false.
 */
package io.obdavia

val emptyListener: (Yw1) -> Unit = {

}

var enabled = false
