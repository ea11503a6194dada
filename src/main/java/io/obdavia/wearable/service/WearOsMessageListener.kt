/*
 * Relays each message received from a Wear OS watch to WearOsService by starting it with an intent
 * that holds the payload decoded as UTF-8 and the sender's node id.
 */
package io.obdavia.wearable.service

import android.content.Intent

import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService

import java.nio.charset.Charset

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class WearOsMessageListener: WearableListenerService() {
    val logger: Logger = TaggedLogger.getLogger(WearOsMessageListener::class.java, "wear")

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)

        logger.info("Received message from watch, forwarding to WearOsService")

        val newMessageIntent = Intent(this, WearOsService::class.java)
        newMessageIntent.putExtra("message", String(messageEvent.data, Charset.forName("UTF-8")))
        newMessageIntent.putExtra("node_id", messageEvent.sourceNodeId)

        // Every message starts the service with a fresh intent; nothing is kept here between
        // messages.
        startService(newMessageIntent)
    }
}
