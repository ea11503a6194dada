/*
 * Returns the node's owner, or calls throwError when the node has none.
 */
package io.obdavia

internal fun LayoutNode.requireOwner(): Owner = owner
    ?: throwError("LayoutNode should be attached to an owner")

internal val UnitX = Scale(1f)
