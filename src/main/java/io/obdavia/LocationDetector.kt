package io.obdavia

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import org.apache.log4j.TaggedLogger

/**
 * Tells a lock action whether the phone is near the device, from the phone's last known location
 * and the device's stored coordinates. A location that can't be had reports onUnavailable, switched
 * off location onDisabled; when no location is required, or the device has no coordinates, the
 * result is "not near, location unknown".
 */
class LocationDetector(context: Context?) {

    interface Listener {
        fun onUnavailable()
        fun onDisabled()
        fun onResult(isNearDevice: Boolean, unknownLocation: Boolean)
    }

    private val context: Context? = context?.applicationContext

    fun detect(latitude: Double?, longitude: Double?, locationRequired: Boolean, listener: Listener) {
        val context = this.context
        if (!locationRequired || latitude == null || longitude == null || context == null) {
            listener.onResult(false, true)
            return
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager == null || !hasPermission(context)) {
            listener.onUnavailable()
            return
        }
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            listener.onDisabled()
            return
        }
        val location = lastKnownLocation(locationManager)
        if (location == null) {
            listener.onUnavailable()
            return
        }
        val device = Location("").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
        val distance = location.distanceTo(device)
        LOG.debug("distance to device ${distance.toInt()}m, accuracy ${location.accuracy.toInt()}m")
        // The accuracy counts in the phone's favour, as the geofence checks do.
        listener.onResult(distance - location.accuracy <= NEAR_RADIUS_METERS, false)
    }

    private fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** The newest fix any enabled provider holds. */
    @Suppress("MissingPermission")
    private fun lastKnownLocation(locationManager: LocationManager): Location? =
        locationManager.getProviders(true)
            .mapNotNull { runCatching { locationManager.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.elapsedRealtimeNanos }

    companion object {
        private val LOG = TaggedLogger.getLogger(LocationDetector::class.java, "ui")

        /** How close the phone must be to count as at the door. */
        private const val NEAR_RADIUS_METERS = 100f
    }
}
