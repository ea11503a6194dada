package io.obdavia

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.obdavia.core.communication.CommunicationServiceEndpoint

/**
 * Keeps the watch's device list in step with the list on screen while that list is shown: each
 * time the shown devices or their order change, the wear message service is told (through the
 * same broadcast a reorder sends) and sends the list to the watch.
 */
class WearSync {
    private var context: Context? = null
    private var lastNukiIds: List<Int>? = null

    /** The endpoint is taken for the callers' sake; the list goes to the watch by broadcast. */
    fun start(context: Context?, endpoint: CommunicationServiceEndpoint?) {
        this.context = context?.applicationContext
    }

    fun update(nukis: List<Authorization>) {
        val nukiIds = nukis.map { it.nukiId }
        if (nukiIds == lastNukiIds) return
        val context = context ?: return
        lastNukiIds = nukiIds
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("io.obdavia.wear.SORT_CHANGED"))
    }

    fun stop(context: Context?) {
        this.context = null
    }
}
