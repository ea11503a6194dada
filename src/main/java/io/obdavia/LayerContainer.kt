/*
 * Creates Compose graphics layers for a host ViewGroup and picks the backing implementation by
 * platform. On API 29 and above it uses RenderNodeLayer. Below that it uses LegacyRenderNodeLayer
 * while RenderNode use has not failed, and otherwise a FrameLayer inside a container view that is
 * added on first need. Creation and destruction share one lock, which also guards that container.
 * After one legacy failure, the companion flag stays false for every instance, so later layers go
 * straight to FrameLayer.
 */
package io.obdavia

import androidx.compose.ui.graphics.GraphicsContext
import androidx.compose.ui.graphics.layer.GraphicsLayer

import android.content.ComponentCallbacks2
import android.os.Build
import android.view.View
import android.view.ViewGroup

internal class LayerContainer(
    private val ownerView: ViewGroup
) : GraphicsContext {
    private val lock = Any()
    private var containerHost: ContainerHost? = null

    private val callbacks: ComponentCallbacks2? = null

    object DrawingIdHelper {
        @JvmStatic
        fun getUniqueDrawingId(view: View): Long {
            return view.uniqueDrawingId
        }
    }

    override fun createLayer(): GraphicsLayer {
        synchronized(lock) {
            // Below API 29 this is -1, so all such layers get the same id.
            val drawingId = getDrawingId(ownerView)
            val layerImpl = if (Build.VERSION.SDK_INT >= 29) {
                RenderNodeLayer(drawingId)
            } else if (canUseRenderNode) {
                try {
                    LegacyRenderNodeLayer(ownerView, drawingId)
                } catch (e: Throwable) {
                    // RenderNode is not available on this device, need to use the backup
                    // implementation
                    canUseRenderNode = false
                    FrameLayer(getOrCreateHost(ownerView), drawingId)
                }
            } else {
                FrameLayer(getOrCreateHost(ownerView), drawingId)
            }
            return GraphicsLayer(layerImpl)
        }
    }

    override fun destroyLayer(layer: GraphicsLayer) {
        synchronized(lock) {
            layer.discard()

        }
    }

    /**
     * Returns a unique id for the drawing onto the view canvas.
     */
    fun getDrawingId(view: View): Long {
        return if (Build.VERSION.SDK_INT >= 29) {
            LayerContainer.DrawingIdHelper.getUniqueDrawingId(view)
        } else {
            -1L
        }
    }

    private fun getOrCreateHost(ownerView: ViewGroup): ContainerHost {
        // Only called while createLayer holds the lock, so each container adds at most one host
        // view to ownerView and reuses it afterwards.
        return containerHost ?: ComposeVideoStreamManager(ownerView.context)
            .also { containerHostView ->
                ownerView.addView(containerHostView)
                containerHost = containerHostView
            }
    }

    companion object {
        /** If false, we won't try to use RenderNodes  */
        internal var canUseRenderNode = true
    }
}
