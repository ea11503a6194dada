/*
 * Three outcomes a traversal step returns: continue, skip subtree, or cancel.
 */
package io.obdavia

enum class TraversalResult {
    ContinueTraversal,
    SkipSubtreeAndContinueTraversal,
    CancelTraversal,
}
