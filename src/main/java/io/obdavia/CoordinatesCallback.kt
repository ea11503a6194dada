package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Interface for receiving coordinates.
 */
public interface CoordinatesCallback : Modifier.Element {
    /**
     * The method to be called when new coordinates are received.
     * @param coordinates the received coordinates
     */
    public fun onCoordinates(coordinates: LayoutCoordinates)
}
