/*
 * Callback invoked with a TreeNode2 when that node changes.
 */
package io.obdavia

interface Listener3 {
    fun onChanged(node: TreeNode2)
}
