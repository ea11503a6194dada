/*
 * Two background variants share this interface: one stores a color provider, the other an image
 * provider, an integer content scale and a color filter, and each only prints what it stores.
 */
package io.obdavia

interface BackgroundModifier : Gg1.b {

    class ColorBackgroundModifier(val colorProvider: wP) : BackgroundModifier {
        override fun toString(): String {
            return "BackgroundModifier(colorProvider=$colorProvider)"
        }
    }

    class ImageBackgroundModifier(
        val imageProvider: kt1,
        val contentScale: Int,
        val colorFilter: mP,
    ) : BackgroundModifier {
        override fun toString(): String {
            // The content scale is printed through bX.i rather than as the raw integer.
            return "BackgroundModifier(colorFilter=$colorFilter, imageProvider=$imageProvider, contentScale=${bX.i(contentScale)})"
        }
    }
}
