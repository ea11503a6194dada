/*
 * Draws press ripples for a node by handing them to a host view that it obtains from a container,
 * which is created lazily against the given ViewGroup. addRipple starts a ripple on that host
 * using the size and pixel radius recorded by the latest draw, then stores the host in observable
 * state. draw reads that state and the rippleVisible flag, so it runs again when either changes.
 * The host's invalidation callback flips rippleVisible to force a redraw. onStop and onAbandon
 * release this node from the container, and notifyChanged clears the stored host.
 */
package io.obdavia

import androidx.compose.material.ripple.RippleAlpha

import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.CoroutineScope

import android.view.ViewGroup

/** An Android specific [RippleNode]. */
@InjectedViewModel
internal class AndroidRippleNode(
    private val bounded: Boolean,
    private val radius: Float,
    private val color: State<MaterialColors>,
    private val rippleAlpha: State<RippleAlpha>,
    private val view: ViewGroup
) : RippleNode(bounded, rippleAlpha), LifecycleObserver, ChangeListener2 {

    private var rippleFactory: RippleContainer? = null
    private var rippleSize: Size = Size.Zero
    /**
     * Until the first draw, radiusPx stays -1 and rippleSize stays Size.Zero, so a ripple added
     * before any draw receives those values.
     */
    private var radiusPx: Int = -1

    private val rippleInstance = mutableStateOf<RippleHostView?>(null)
    private var rippleVisible by mutableStateOf(true)
    private val toggleRipple: () -> Unit = {
        rippleVisible = !rippleVisible
    }

    private fun invalidateRipple() {
        rippleFactory?.release(this)
    }

    override fun draw(scope: ContentDrawScope) {
        rippleSize = scope.size
        // A NaN radius means the radius is computed from the drawn size and boundedness; any other
        // value is rounded to whole pixels by the draw scope.
        radiusPx = if (radius.isNaN()) {
            roundToInt(
                rippleEndRadius(
                    scope,
                    bounded,
                    scope.size
                )
            )
        } else {
            scope.roundToPx(radius)
        }
        val colorValue = color.value
        val rippleAlphaValue = rippleAlpha.value.pressedAlpha
        // Content is drawn first, then the state layer, then the ripple, so the ripple appears on
        // top of both.
        scope.drawContent()
        drawStateLayer(scope, radius, colorValue)

        scope.drawContext.canvas.apply {
            // Reading the state makes this draw pass observe ripple invalidations.
            rippleVisible
            getRippleInstance()?.also { rippleInstance ->
                rippleInstance.setRippleProperties(scope.size, colorValue, rippleAlphaValue)
                rippleInstance.draw(this.nativeCanvas)
            }
        }
    }

    override fun onStart() {}

    override fun onStop() = invalidateRipple()

    override fun onAbandon() = invalidateRipple()

    override fun addRipple(interaction: PressInteraction.Press, scope: CoroutineScope) {
        val ripple = getOrCreateRipple().obtainRippleHostView(this)
        ripple.addRipple(
            interaction = interaction,
            bounded = bounded,
            size = rippleSize,
            radius = radiusPx,
            color = color.value,
            alpha = rippleAlpha.value.pressedAlpha,
            onInvalidateRipple = toggleRipple
        )
        // Storing the host here lets draw pick it up and paint it on the next pass.
        rippleInstance.value = ripple
    }

    override fun removeRipple(interaction: PressInteraction.Press) {
        getRippleInstance()?.removeRipple()
    }

    /**
     * After this clears the stored host, draw and removeRipple do nothing until the next addRipple
     * stores a host again.
     */
    override fun notifyChanged() {
        rippleInstance.value = null
    }

    private fun getOrCreateRipple(): RippleContainer {
        return rippleFactory
            ?: createRippleContainer(view).also {
                rippleFactory = it
            }
    }

    private fun getRippleInstance(): RippleHostView? = rippleInstance.value

}
