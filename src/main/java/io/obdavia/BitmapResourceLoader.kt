/*
 * Adds an ImageBitmap factory that loads a drawable resource with no theme. A resource that is not
 * a BitmapDrawable makes the cast throw ClassCastException.
 */
package io.obdavia

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

fun ImageBitmap.Companion.bitmapFromResource(res: Resources, id: Int): ImageBitmap {
    return (res.getDrawable(id, null) as BitmapDrawable)
        .bitmap
        .asImageBitmap()
}
