/*
 * Creates a Layer backed by a LayerImpl for the given ViewGroup container.
 */
package io.obdavia

import android.view.ViewGroup

fun createLayer(layerContainer : ViewGroup) : Layer {
	return LayerImpl(layerContainer)
}
