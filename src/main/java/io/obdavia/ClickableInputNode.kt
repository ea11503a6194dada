/*
 * Pointer-input node that turns taps into presses and clicks, with the shared state and callbacks
 * kept in ClickableNodeBase. clickPointerInput sends press events to handlePress and completed
 * taps to the current onClick, while update pushes new settings through updateCommon.
 */
package io.obdavia

import androidx.compose.ui.geometry.Offset

import androidx.compose.foundation.Indication

import kotlin.jvm.functions.Function0

internal open class ClickableInputNode(interactionSource: MutableInteractionSource, indicationNodeFactory: Indication?, enabled: Boolean, onClickLabel: String, role: WidgetType, onClick: Function0<Unit>) : ClickableNodeBase(interactionSource, indicationNodeFactory, enabled, onClickLabel, role, onClick)
{

    override suspend fun PointerInputReceiver.clickPointerInput() {
        detectTapWithPress({
            pressScope: PressScope, offset: Offset ->
               if (isClickEnabled()) {
                   handlePress(pressScope, offset)
               }
        }, {
            tapOffset: Offset ->
           if (isClickEnabled()) {
               currentOnClick().invoke();
           }
        }
        )
    }

    fun update(interactionSource: MutableInteractionSource, indicationNodeFactory: Indication?, enabled: Boolean, onClickLabel: String?, role: WidgetType?, onClick: Function0<Unit>) {
        updateCommon(interactionSource, indicationNodeFactory, enabled, onClickLabel, role, onClick)
    }
}
