/*
 * Forwards layer creation to a swappable GraphicsContext and tracks each created layer in a pool
 * so all can be released together. setDelegate releases every pooled layer through the old
 * delegate before installing the new one. Creating a layer with no delegate fails a precondition
 * and returns no layer.
 */
package io.obdavia

import androidx.compose.ui.graphics.layer.GraphicsLayer

import androidx.compose.ui.graphics.GraphicsContext

class DelegatingGraphicsContext : GraphicsContext {
    private var currentDelegate: GraphicsContext? = null
    private var layers: ObjectPool<GraphicsLayer>? = null

    val delegate: GraphicsContext? get() = currentDelegate

    override fun createLayer(): GraphicsLayer {
        currentDelegate?.let { delegate ->
            val layer = delegate.createLayer()
            layers?.release(layer) ?: run {
                layers = objectPoolOf(layer)
            }
            return layer
        } ?: run {
            ComposeLogger.preconditionFailed("GraphicsContext not provided")
        }
    }

    override fun releaseLayer(layer: GraphicsLayer) {
        currentDelegate?.releaseLayer(layer)
    }

    fun releaseAll() {
        //Release the existing layers
        layers?.let { pool ->
            val size: Int = pool.size

            for (i in 0 until size) {
                releaseLayer(pool[i])
            }
            pool.clear()
        }
    }

    fun setDelegate(delegate: GraphicsContext?) {
        // Must run before the swap, because releaseAll releases through currentDelegate, so layers
        // go back to the context that created them.
        releaseAll()
        currentDelegate = delegate
    }
}
