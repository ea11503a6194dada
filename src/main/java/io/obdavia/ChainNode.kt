/*
 * Each node links to the next one and takes its mode from ModeSource.current() once, when it is
 * constructed.
 */
package io.obdavia

abstract class ChainNode {

    var next: ChainNode? = null

    abstract fun attach(chainNode: ChainNode)

    abstract fun detach(): ChainNode?

    var mode: Int = ModeSource.current().mode
}
