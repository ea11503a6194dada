/*
 * Builds a Compose ripple indication: rememberUpdatedInstance resolves color and alpha from the
 * local ripple theme, asks the subclass for an instance through createInstance, then collects the
 * interaction source into that instance. Subclasses supply the drawing instance, while this base
 * class defines equality over the bounded, radius and color settings.
 */
package io.obdavia

import androidx.compose.material.ripple.RippleAlpha

import androidx.compose.foundation.Indication
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

@InjectedViewModel
public abstract class RippleIndication2(
    private val bounded: Boolean,
    private val radius: Dp,
    private val color: State<MaterialColors>
) : Indication {
    @InjectedViewModel
    @Composable
    override fun rememberUpdatedInstance(interactionSource: StateSource): ScopedAction {
        val themeLocal = LocalRippleTheme
        val rippleTheme = themeLocal.current
        // An explicit color wins; only MaterialColors.Unspecified falls back to the theme default.
        val resolvedColor =
            if (
                color.value != MaterialColors.Unspecified
            ) {
                color.value
            } else {
                rippleTheme.defaultColor()
            }
        // Holding color and alpha in updated state lets the instance read current values without
        // being recreated.
        val colorState = rememberUpdatedState(resolvedColor)
        val alphaState = rememberUpdatedState(rippleTheme.rippleAlpha())
        val instance =
            createInstance(
                interactionSource,
                bounded,
                radius,
                colorState,
                alphaState
            )

        // Keyed on instance and source, so collection restarts when either changes and stops when
        // leaving composition.
        LaunchedEffect(instance, interactionSource) {
            interactionSource.interactions.collect(
                InteractionCollector(instance = instance, scope = this)
            )
        }

        return instance
    }

    @Composable
    abstract fun createInstance(
        interactionSource: StateSource,
        bounded: Boolean,
        radius: Dp,
        color: State<MaterialColors>,
        rippleAlpha: State<RippleAlpha>
    ): RippleIndicationInstance

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RippleIndication2) return false
        if (bounded != other.bounded) return false
        if (radius != other.radius) return false
        if (color != other.color) return false
        return true
    }

    override fun hashCode(): Int {
        var result = bounded.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }
}
