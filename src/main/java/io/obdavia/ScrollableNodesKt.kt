package io.obdavia

import androidx.compose.ui.geometry.Offset

import kotlin.coroutines.Continuation

// Perform a depth-first exploration of all nodes, collecting any that are scrollable.
internal fun collectCandidates(
  fromNode: SemanticsNode2,
  depth: Int = 0,
  onCandidate: (ScrollableContainerNode) -> Unit,
) {
  // Starts with room for 16 nodes and grows as needed.
  val stack = GrowableVector(arrayOfNulls<SemanticsNode2>(16), 0)

  // Explore starting by any children
  stack.addAll(stack.size, fromNode.getChildren())
  while (stack.isNotEmpty()) {
    // Pop a node to check if it should be kept
    val candidate = stack.removeAt(stack.size - 1)

    // Skip hidden or excluded nodes together with their children.
    if (!candidate.isVisible || candidate.config.contains(SemanticsKeys.excludedKey)) {
      // Children are never pushed here, so the whole subtree is skipped.
      continue
    }

    // Skip nodes whose window bounds are empty
    val coordinator = candidate.layoutCoordinator
      ?: throwIllegalState("Expected semantics node to have a coordinator.")
    val coordinates = coordinator.coordinates
    val bounds = coordinates.windowBounds().roundToIntRect()
    // Nodes with zero window area are dropped together with their subtrees.
    if (bounds.isEmpty) continue

    // This node isn't scrollable, add its children to continue the depth-first search
    if (!candidate.canScrollVertically) {
      stack.addAll(stack.size, candidate.getChildren())
      // A non-scrollable node is passed through: its children are searched at the same depth.
      continue
    }

    val childDepth = depth + 1
    onCandidate.invoke(
      ScrollableContainerNode(
        candidate,
        childDepth,
        bounds,
        coordinates
      )
    )

    // Descendants of a scrollable node are searched by recursion, not through this stack, so each
    // node is visited once. A scroller nested inside a top-level scroller reports depth 2.
    collectCandidates(
      fromNode = candidate,
      depth = childDepth,
      onCandidate = onCandidate
    )
  }
}

internal val SemanticsNode2.isVisible: Boolean
  get() = !isTransparent && !config.contains(SemanticsKeys.hiddenKey)

internal fun SemanticsNode2.getChildren(): List<SemanticsNode2> {
  return childNodes(false, false, false)
}

internal val SemanticsNode2.scrollCaptureScrollByAction: Function2<Offset, Continuation<Offset>, Any?>?
  get() = config.valueOrNull(SemanticsActionKeys.scrollByKey)

internal val SemanticsNode2.canScrollVertically: Boolean
  get() {
    scrollCaptureScrollByAction ?: return false
    val scrollAxisRange = config.valueOrNull(SemanticsKeys.verticalScrollRangeKey) ?: return false
    // Both a scroll-by action and a positive vertical range are required; a range of zero means
    // nothing to scroll.
    return scrollAxisRange.value.invoke().toFloat() > 0.0f
  }
