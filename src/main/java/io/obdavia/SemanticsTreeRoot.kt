/*
 * Holds a layout root and outer semantics node; each toSemanticsNode call builds a new
 * SemanticsNode2.
 */
package io.obdavia

internal class SemanticsTreeRoot(
  val rootNode: LayoutTreeNode,
  val outerSemanticsNode: OuterSemanticsNode,
) {

  fun toSemanticsNode(): SemanticsNode2 {
    return SemanticsNode2(
      outerSemanticsNode,
      false,
      rootNode,
      SemanticsConfig(),
    )
  }
}
