/*
 * Mutable triple holding a slot index, a node index and a node count.
 */
package io.obdavia

internal class SlotNodeInfo(var slotIndex: Int, var nodeIndex: Int, var nodeCount: Int)
