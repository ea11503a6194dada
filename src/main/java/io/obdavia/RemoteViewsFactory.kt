/*
 * Wraps the Android 12 RemoteViews constructor that picks a layout from a size-to-layout map.
 */
package io.obdavia

import android.os.Build.VERSION_CODES
import android.util.SizeF
import android.widget.RemoteViews
import androidx.annotation.RequiresApi

object RemoteViewsFactory {
    @RequiresApi(VERSION_CODES.S)
    fun createRemoteViews(sizeMap: Map<SizeF, RemoteViews>): RemoteViews =
        RemoteViews(sizeMap)
}
