package io.obdavia

/**
 * Interface for receiving coordinates.
 */
public interface CoordinatesCallback : Ri2.b {
    /**
     * The method to be called when new coordinates are received.
     * @param coordinates the received coordinates
     */
    public fun onCoordinates(coordinates: KX1)
}
