package io.obdavia

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

// Discovers cloud-integration vendors (Google Home, SmartThings, Alexa, Home Assistant, …) already
// active on the local Wi-Fi network by looking at specific DNS-SD service types.
class MdnsVendorScanner(private val context: Context) {
    private val logger: Logger = TaggedLogger.getLogger(MdnsVendorScanner::class.java, "ui")

    /**
     * The key joins name and type so found and lost events for one service map to the same info
     * callback.
     */
    private fun NsdServiceInfo.serviceKey(): String = "$serviceName|$serviceType"

    /**
     * Starts mDNS discovery only while connected to Wi-Fi. Matched vendors are emitted as soon as
     * they are resolved.
     *
     * @param serviceType DNS-SD service type to query.
     * @param validVendors Canonical vendor names; only matches from this set are emitted.
     * @param txtKey TXT-record key to inspect for a vendor name (defaults to "vn").
     */
    fun discoverVendors(
        serviceType: String,
        validVendors: Set<String>,
        txtKey: String = "vn",
    ): Flow<String> = callbackFlow {
        // Closing without a cause ends the flow normally, so collectors off Wi-Fi get no vendors
        // and no error.
        if (!isWifiActive()) {
            logger.info("Skipping mDNS scan because active network is not Wi-Fi")
            close()
            return@callbackFlow
        }

        // The safe cast turns a missing or wrong system service into null instead of throwing.
        val nsdManager = context.getSystemService(Context.NSD_SERVICE) as? NsdManager
        if (nsdManager == null) {
            logger.warn("NsdManager unavailable – cannot scan for $serviceType")
            close()
            return@callbackFlow
        }

        // Only one resolveService request runs at a time; queue serviceInfo objects until the slot is free.
        val queue = ArrayDeque<NsdServiceInfo>()
        // True while one resolveService request is outstanding; read and written only under lock.
        var resolveActive = false
        val lock = Any()

        // API 34+: register a callback per service so we catch vendor info whether it appears
        // in the initial resolve OR arrives later via a TXT-record update broadcast.
        val infoCallbacks = mutableMapOf<String, NsdManager.ServiceInfoCallback>()
        // Set once the flow closes so no further callbacks are registered; guarded by lock.
        var closed = false

        // The check and the pop share one lock, so two callers never both start a resolve. An
        // empty queue or a busy slot simply returns.
        fun resolveNext() {
            val next = synchronized(lock) {
                if (resolveActive || queue.isEmpty()) return@synchronized null
                resolveActive = true
                queue.removeFirst()
            } ?: return

            nsdManager.resolveService(next, object : NsdManager.ResolveListener {
                override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                    // Advance the queue.
                    logger.warn("mDNS resolve failed for '${serviceInfo.serviceName}', error: $errorCode")
                    // The flag must be cleared before resolveNext, or the queue would stall after
                    // the first failure.
                    synchronized(lock) { resolveActive = false }
                    resolveNext()
                }

                override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                    // trySend's result is ignored, so a match after the channel closes is dropped.
                    serviceInfo.matchVendor(txtKey, validVendors)?.let { trySend(it) }
                    synchronized(lock) { resolveActive = false }
                    resolveNext()
                }
            })
        }

        val discoveryListener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(serviceType: String) {
                logger.info("mDNS discovery started: $serviceType")
            }

            override fun onDiscoveryStopped(serviceType: String) {
                logger.info("mDNS discovery stopped: $serviceType")
            }

            override fun onServiceFound(serviceInfo: NsdServiceInfo) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Register a callback so we receive both the initial resolve result and any
                    // later TXT-record changes that may reveal the vendor.
                    val key = serviceInfo.serviceKey()
                    // Repeat reports of the same service are ignored, so each gets at most one
                    // callback.
                    if (synchronized(lock) { closed || key in infoCallbacks }) return
                    val callback = object : NsdManager.ServiceInfoCallback {
                        override fun onServiceInfoCallbackRegistrationFailed(errorCode: Int) {
                            logger.warn("mDNS callback registration failed for '$key', error: $errorCode")
                            // Dropping the entry lets a later onServiceFound for the same service
                            // try again.
                            synchronized(lock) { infoCallbacks.remove(key) }
                        }

                        override fun onServiceUpdated(updatedServiceInfo: NsdServiceInfo) {
                            updatedServiceInfo.matchVendor(txtKey, validVendors)?.let { trySend(it) }
                        }

                        override fun onServiceLost() {}
                        override fun onServiceInfoCallbackUnregistered() {}
                    }
                    synchronized(lock) {
                        if (closed || key in infoCallbacks) return
                        infoCallbacks[key] = callback
                        // Runnable::run delivers callbacks on whatever thread NsdManager uses, without
                        // switching threads.
                        nsdManager.registerServiceInfoCallback(serviceInfo, Runnable::run, callback)
                    }
                } else {
                    synchronized(lock) { queue.add(serviceInfo) }
                    resolveNext()
                }
            }

            override fun onServiceLost(serviceInfo: NsdServiceInfo) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    val key = serviceInfo.serviceKey()
                    // Only services with a registered callback are unregistered, and any exception
                    // from that call is ignored.
                    synchronized(lock) { infoCallbacks.remove(key) }?.let { cb ->
                        runCatching { nsdManager.unregisterServiceInfoCallback(cb) }
                    }
                }
            }

            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                logger.warn("mDNS discovery start failed for $serviceType, error: $errorCode")
                // Closing with a cause makes collectors see the start failure as an exception.
                close(Exception("mDNS discovery failed to start (error $errorCode)"))
            }

            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                logger.warn("mDNS discovery stop failed for $serviceType, error: $errorCode")
            }
        }

        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener)

        // Runs on close or cancellation. Callbacks are unregistered before discovery stops, and
        // every failure here is ignored.
        awaitClose {
            val callbacks = synchronized(lock) {
                closed = true
                infoCallbacks.values.toList().also { infoCallbacks.clear() }
            }
            callbacks.forEach { cb ->
                runCatching { nsdManager.unregisterServiceInfoCallback(cb) }
            }
            runCatching { nsdManager.stopServiceDiscovery(discoveryListener) }
        }
    }

    /**
     * Example: a TXT value " Google Nest " becomes "google nest" and maps to "Google Home". Checks
     * run in order, so a value holding both "google" and "amazon" maps to Google Home. Returns
     * null when the key is absent, the name is unrecognised, or it is not in validVendors.
     */
    private fun NsdServiceInfo.matchVendor(txtKey: String, validVendors: Set<String>): String? {
        // A key present with no value gives null, treated the same as a missing key.
        val value = attributes[txtKey]?.let { String(it, Charsets.UTF_8) }
        if (value != null) {
            logger.debug("discovered mdns vendor $value")
            val lower = value.trim().lowercase()
            val vendorName = when {
                "google" in lower -> "Google Home"
                "samsung" in lower || "smartthings" in lower -> "Samsung SmartThings"
                "alexa" in lower || "amazon" in lower -> "Amazon Alexa"
                "homey" in lower -> "Homey"
                "home assistant" in lower -> "Home Assistant"
                else -> {
                    logger.debug("Found unrecognized vendor $lower")
                    null
                }
            }
            if (vendorName != null && vendorName in validVendors) return vendorName
        }
        return null
    }

    /**
     * Returns false if the manager, the active network or its capabilities are missing.
     */
    private fun isWifiActive(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    companion object {
        /**
         * These names must match the strings matchVendor returns, or matches are filtered out.
         */
        val validVendors = setOf("Google Home", "Samsung SmartThings", "Amazon Alexa", "Homey", "Home Assistant")
    }
}
