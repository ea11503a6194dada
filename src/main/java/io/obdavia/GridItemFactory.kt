/*
 * Declares a factory that builds a T grid item from index, lane, span and a Long constraints
 * value.
 */
package io.obdavia

interface GridItemFactory<T : GridItem> {
    fun create(index: Int, lane: Int, span: Int, constraints: Long): T
}
