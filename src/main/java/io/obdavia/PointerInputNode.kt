package io.obdavia

import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Subclasses must supply event handling, reset and isActive; interception is opt-in and stays
 * false unless overridden.
 */
public abstract class PointerInputNode {
  /**
   * Starts null and stays null until assigned from outside.
   */
  public var owner: PointerInputOwner? = null

  /**
   * Called when a pointer event happens for the given pass.
   */
  public abstract fun onPointerEvent(pointerEvent: PointerEventData, pass: PointerEventPass, bounds: Long)

  /**
   * Called when a reset has occurred.
   */
  public abstract fun reset()

  /**
   * Returns true if still active
   */
  public abstract fun isActive(): Boolean

  /**
   * Returns if the node should intercept events or not. Defaults to false.
   */
  public open fun shouldInterceptEvents(): Boolean = false
}
