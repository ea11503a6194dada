package io.obdavia

interface ChildBoundsRequester {
    /**
     * Provides the bounds of a child.
     *
     * @param childCoordinates The coordinates of the child.
     * @param boundsProvider Supplies the child's current bounds.
     */
    suspend fun provideBounds(childCoordinates: Coordinates, boundsProvider: () -> Bounds?)
}
