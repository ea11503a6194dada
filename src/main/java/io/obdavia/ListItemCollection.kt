/*
 * A collection of ListItem2 values that also supports lookup by index.
 */
package io.obdavia

interface ListItemCollection : Collection<ListItem2>, StatusMarker {
    operator fun get(index: Int): ListItem2
}
