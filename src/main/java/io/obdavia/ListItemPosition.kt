/*
 * Marks where an item sits in a list, or NONE.
 */
package io.obdavia

enum class ListItemPosition {
    TOP,
    MIDDLE,
    BOTTOM,
    SINGLE,
    NONE,
}
