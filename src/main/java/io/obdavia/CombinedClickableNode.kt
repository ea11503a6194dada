/*
 * A clickable node that adds long-click and double-click handling and a long-click semantics
 * action on top of BaseClickableNode. Whether double-click and long-press detection exists at all
 * is fixed when clickPointerInput runs. updateNode therefore restarts pointer input whenever a
 * callback's presence or the enabled flag changes, and it invalidates semantics when the
 * long-click action or its label changes.
 */
package io.obdavia

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

import androidx.compose.foundation.Indication
import androidx.compose.ui.node.SemanticsModifierNode

/**
 * @param onClick will be called when user clicks on the element
 * @param onLongClickLabel semantic / accessibility label for the [onLongClick] action
 * @param onLongClick will be called when user long presses on the element
 * @param onDoubleClick will be called when user double clicks on the element
 */
internal class CombinedClickableNode(
  onClick: () -> Unit,
  private var onLongClickLabel: String?,
  private var onLongClick: (() -> Unit)?,
  private var onDoubleClick: (() -> Unit)?,
  interactionSource: MutableInteractionSource?,
  indicationNodeFactory: Indication?,
  enabled: Boolean,
  onClickLabel: String?,
  role: WidgetType?
) : BaseClickableNode(
  interactionSource,
  indicationNodeFactory,
  enabled,
  onClickLabel,
  role,
  onClick
), SemanticsModifierNode {
    
    /**
     * The long-click action is added only while a callback is present, and it always reports the
     * action as handled.
     */
    override fun PreferenceWriter.applySemantics() {
        if (onLongClick != null) {
            onLongClickAction(onLongClickLabel) {
                onLongClick?.invoke()
                true
            }
        }
    }
    
    /**
     * Tap and press handlers are always installed and check enabled() on each event. Double-click
     * and long-press handlers are passed as null unless the node is enabled and the callback is
     * set at setup time. Their lambdas read the field when they fire, so swapping one non-null
     * callback for another needs no restart.
     */
    override suspend fun PointerInputScope.clickPointerInput() {
        detectTapGestures(
            onDoubleClick = if (enabled() && onDoubleClick != null) {
                { it: Offset -> onDoubleClick?.invoke() }
            } else {
                null
            },
            onLongPress = if (enabled() && onLongClick != null) {
                { it: Offset -> onLongClick?.invoke() }
            } else {
                null
            },
            onPress = { it: Offset ->
                if (enabled()) {
                    handlePressInteraction(this, it)
                }
            },
            onTap = { it: Offset ->
                if (enabled()) {
                    onClick()
                }
            }
        )
    }
    
    /**
     * Applies new parameters, invalidating semantics and resetting pointer input where they changed.
     */
    fun updateNode(
      onClick: () -> Unit,
      onLongClickLabel: String?,
      onLongClick: (() -> Unit)?,
      onDoubleClick: (() -> Unit)?,
      interactionSource: MutableInteractionSource?,
      indicationNodeFactory: Indication?,
      enabled: Boolean,
      onClickLabel: String?,
      role: WidgetType?
    ) {
        if (this.onLongClickLabel != onLongClickLabel) {
            this.onLongClickLabel = onLongClickLabel
            invalidateSemantics()
        }
        // Despite the names, both flags mean "is null". They differ only when the callback appears
        // or disappears: an old null and a new non-null callback give true versus false, which
        // disposes the indication, invalidates semantics and, further down, resets pointer input.
        val longClickWasSet = this.onLongClick == null
        val longClickIsNotNull = onLongClick == null
        if (longClickWasSet != longClickIsNotNull) {
            disposeIndication()
            invalidateSemantics()
        }
        this.onLongClick = onLongClick
        
        // Same null-presence comparison for double click; a change here only triggers the pointer
        // input reset below.
        val doubleClickWasSet = this.onDoubleClick == null
        val doubleClickIsNotNull = onDoubleClick == null
        this.onDoubleClick = onDoubleClick
        
        // Compared with the current enabled() before updateCommon is handed the new value.
        val enabledChanged = this.enabled() != enabled
        updateCommon(interactionSource, indicationNodeFactory, enabled, onClickLabel, role, onClick)
        if (enabledChanged || doubleClickWasSet != doubleClickIsNotNull || longClickWasSet != longClickIsNotNull) {
            resetPointerInput()
        }
    }
}
