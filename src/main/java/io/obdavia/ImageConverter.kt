/*
 * Hands image conversion entirely to DrawingSurfaceFactory.create, adding no logic of its own.
 */
package io.obdavia

internal fun convertImage(image: ImageSource): DrawingSurface {
    return DrawingSurfaceFactory.create(image)
}
