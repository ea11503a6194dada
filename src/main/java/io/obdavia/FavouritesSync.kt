package io.obdavia

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Tells the watch that the favourites changed (their order or membership): the wear message
 * service sends the list again on the same broadcast a reorder of the device list sends.
 */
object FavouritesSync {
    @JvmStatic
    fun notifyChanged() {
        val context = AppContext.get() ?: return
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("io.obdavia.wear.SORT_CHANGED"))
    }
}
