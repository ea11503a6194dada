package io.obdavia

/**
 * Layout Direction used to define the text flow.
 */
public enum class LayoutDirection {
  /**
   * Left To Right.
   */
  Ltr,

  /**
   * Right To Left.
   */
  Rtl
}
