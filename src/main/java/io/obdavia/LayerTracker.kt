package io.obdavia

/**
 * Collects the drawing layers that are added while tracking is active.
 */
class LayerTracker {
    /**
     * A single tracked layer is held here to avoid allocating a set; once a second layer arrives,
     * both move into the set.
     */
    private var singleLayer: DrawingLayer? = null
    private var layers: MutableElementSet<DrawingLayer>? = null
    private var tracking: Boolean = false
    /**
     * Layers awaiting removal use the same single-slot-or-set pattern as added layers.
     */
    private var pendingRemoval: DrawingLayer? = null
    private var removedLayers: MutableElementSet<DrawingLayer>? = null

    /**
     * Records [layer] and returns false if it was already registered and waiting for removal.
     */
    fun addLayer(layer: DrawingLayer): Boolean {
        // Adding outside a tracking pass is a precondition failure.
        if (!tracking) {
            failPrecondition("Only add dependencies during a tracking")
        }

        layers?.add(layer)
            ?: if (singleLayer != null) {
                // Promotes the single slot to a set holding the old layer and the new one, then
                // clears the slot.
                layers = mutableElementSetOf<DrawingLayer>().apply {
                    singleLayer?.let { add(it) }
                    add(layer)
                }
                singleLayer = null
            } else {
                singleLayer = layer
            }

        // If the layer was queued for removal it is taken off that queue, so re-adding it cancels
        // the removal and the method returns false.
        val alreadyRegistered = removedLayers?.remove(layer) ?: run {
            if (pendingRemoval === layer) {
                pendingRemoval = null
                true
            } else {
                false
            }
        }
        return !alreadyRegistered
    }
}
