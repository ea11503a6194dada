/*
 * Registers a fused location callback with a 5000 ms interval and a 2000 ms fastest interval, and
 * forwards each delivered Location to the LocationCallbacks listener. requestUpdates builds the
 * request, registers locationCallback on the context's main looper and marks the instance as
 * requested. onRequestSucceeded runs when that task succeeds and records the time. removeUpdates
 * unregisters the same callback. The requested flag makes a second request, or a removal with
 * nothing requested, only log a warning.
 */
package io.obdavia;

import android.content.Context;
import android.location.Location;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.LocationCallback;
import org.xms.g.location.LocationRequest;
import org.xms.g.location.LocationResult;
import org.xms.g.location.LocationServices;
import org.xms.g.tasks.Task;

public class LocationUpdateManager {
	public static final Logger log = TaggedLogger.getLogger(LocationUpdateManager.class, "fencing");

	/**
	 * Set by requestUpdates as soon as the request is issued, before the task reports success or
	 * failure, and cleared by removeUpdates.
	 */
	public boolean requested = false;

	public final LocationCallbacks listener;
	public final Context context;
	public final int intervalMs = 5000, fastestIntervalMs = 2000;
	/**
	 * Set only when a request succeeds, not for each delivered batch, and 0 before that.
	 */
	public long lastUpdateTime = 0;

	public LocationCallback locationCallback = new LocationCallback() {
		@Override
		public void onLocationResult(LocationResult locationResult) {
			if (locationResult != null) {
				// Measures time since the request succeeded, not since the previous batch: success
				// at 10,000 ms and a result at 25,000 ms logs 15s.
				long updateDeltaMs = System.currentTimeMillis() - lastUpdateTime;
				if (log.isTraceEnabled()) {
					log.trace("location updates received - time passed: " + TimeUnit.MILLISECONDS.toSeconds(updateDeltaMs) + "s");
				}

				for (Location loc : locationResult.getLocations()) {
					if (log.isTraceEnabled()) {
						log.trace("received location record " + loc);
					}
					// A null listener is allowed; the locations are then only logged.
					if (LocationUpdateManager.this.listener != null) {
						LocationUpdateManager.this.listener.onLocationUpdate(loc);
					}
				}
			}
		}
	};

	public LocationUpdateManager(final Context context, final LocationCallbacks listener) {
		this.context = context;
		this.listener = listener;
	}

	public final void onRequestSucceeded(final Void ignored) {
		if (log.isDebugEnabled()) {
			log.debug("Requesting location updates - "
					+ "Interval: " + intervalMs + " fastestInterval: " + fastestIntervalMs);
		}
		this.lastUpdateTime = System.currentTimeMillis();
	}

	public void requestUpdates(final int priority) {
		if (log.isInfoEnabled()) {
			log.info("requested updates for location");
		}
		if (this.requested) {
			log.warn("location updates request has already been sent to this instance");
			return;
		}
		LocationRequest locationRequest = LocationRequest.create()
				.setPriority(priority)
				.setInterval(this.intervalMs)
				.setFastestInterval(this.fastestIntervalMs);

		final Task<Void> locationUpdatesRequest = LocationServices.getFusedLocationProviderClient(this.context)
			.requestLocationUpdates(locationRequest, this.locationCallback, this.context.getMainLooper());

		locationUpdatesRequest.addOnSuccessListener(x -> this.onRequestSucceeded(x));
		locationUpdatesRequest.addOnFailureListener(e -> log.error("Failed to request location updates", e));

		this.requested = true;
	}

	public void removeUpdates() {
		if (!this.requested) {
			log.warn("location updates stopped for connection that was never alive");
			return;
		}
		// The flag is cleared before the asynchronous removal completes, so a later requestUpdates
		// proceeds even if the removal then fails.
		this.requested = false;
		if (log.isDebugEnabled()) {
			log.debug("removing location updates request");
		}

		final Task<Void> locationUpdatesRequest = LocationServices.getFusedLocationProviderClient(this.context)
			.removeLocationUpdates(this.locationCallback);
		locationUpdatesRequest.addOnSuccessListener((e) -> {
			if (log.isDebugEnabled()) {
				log.debug("Successfully removed location updates");
			}
		});
		locationUpdatesRequest.addOnFailureListener((e) -> {
			log.error("Failed to remove location updates", e);
		});
	}

}
