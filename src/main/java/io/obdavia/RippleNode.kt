/*
 * Attaches a ripple indication to this node only while the LocalRippleConfiguration composition
 * local is non-null. On attach and in onFinished, updateIndication reads that configuration inside
 * SnapshotObserverHelper.observeReads: null undelegates any existing indication, non-null creates
 * one if none exists. The indication's color is resolved on each getColor call through a chain:
 * the node's own color, then the configuration color, then LocalContentColor. Its alpha comes from
 * the configuration, or from RippleDefaults when none is present.
 */
package io.obdavia

import androidx.compose.material.ripple.RippleAlpha
import androidx.glance.unit.ColorProvider

import androidx.compose.ui.node.DelegatingNode

class RippleNode(
    private val interactionSource: StateSource,
    private val bounded: Boolean,
    private val radius: Float,
    private val color: ColorProvider
) : DelegatingNode(), SelectionStyle, OperationCallback {

    /**
     * Non-null only while a ripple indication is delegated; cleared again by resetIndication.
     */
    private var indicationInstance: NodeHolder? = null

    private fun createIndication() {
        val colorProvider = object : ColorProvider {
            override fun getColor(): Long {
                // 16L marks an unset color; fall back to the ripple configuration, then the content color.
                val provided = color.getColor()
                if (provided != 16L) {
                    return provided
                }
                val rippleConfig = CompositionLocalReader2.readCompositionLocal(this@RippleNode, LocalRippleConfiguration)
                if (rippleConfig != null && rippleConfig.color != 16L) {
                    return rippleConfig.color
                }
                return CompositionLocalReader2.readCompositionLocal(this@RippleNode, LocalContentColor).value
            }
        }

        val rippleAlpha: () -> RippleAlpha = {
            val rippleConfig = CompositionLocalReader2.readCompositionLocal(this@RippleNode, LocalRippleConfiguration)
            rippleConfig?.rippleAlpha ?: RippleDefaults.defaultRippleAlpha()
        }

        // Keeps the returned delegate so resetIndication can later undelegate exactly this
        // instance.
        indicationInstance = delegate(
            RippleIndication.create(
                interactionSource = interactionSource,
                bounded = bounded,
                radius = radius,
                color = colorProvider,
                rippleAlpha = rippleAlpha
            )
        )
    }

    private fun resetIndication() {
        val indication = indicationInstance
        if (indication != null) {
            undelegate(indication)
            indicationInstance = null
        }
    }

    private fun updateIndication() {
        SnapshotObserverHelper.observeReads(this) {
            val rippleConfig = CompositionLocalReader2.readCompositionLocal(this, LocalRippleConfiguration)
            if (rippleConfig == null) {
                resetIndication()
            } else {
                // Guard prevents delegating a second indication when the configuration is read
                // again and is still non-null.
                if (indicationInstance == null) {
                    createIndication()
                }
            }
        }
    }

    override fun onAttach() {
        updateIndication()
    }

    override fun onFinished() {
        updateIndication()
    }
}
