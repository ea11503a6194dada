/*
 * Checks a passively received location against the stored location of the authorization for
 * deviceId. A missing authorization, missing coordinates, an inaccurate fix or a questionable
 * position each end the operation early. Otherwise the in-range or out-of-range handler runs, then
 * pending state is cleared. Every path calls finish(1).
 */
package io.obdavia;

import android.location.Location;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class PassiveExitVerifier extends FencingOperation
{
	/**
	 * Starts with the fixed fencing tag; refreshLogger replaces it with one tagged by
	 * getLoggerTag.
	 */
	public Logger logger = TaggedLogger.getLogger(PassiveExitVerifier.class, "fencing");
	/**
	 * When true, an out-of-range result goes to the silent handler instead of the normal one.
	 */
	public final boolean forceSilent;
	public final Location location;
	public GeofenceChecker locationChecker;

	public PassiveExitVerifier(int szlId, boolean forceSilent, Location location, GeofenceChecker locationChecker)
	{
		super(szlId);
		this.forceSilent = forceSilent;
		this.location = location;
		this.locationChecker = locationChecker;
	}

	@Override
	public void refreshLogger()
	{
		logger = TaggedLogger.getLogger(PassiveExitVerifier.class, getLoggerTag());
	}

	@Override
	public void verifyPassiveExit()
	{
		if (authorization == null)
		{
			logger.warn("authorization not found when verifying passive exit");
			finish(1);
			return;
		}
		// The guard skips building the location description when debug logging is off.
		if (logger.isDebugEnabled())
		{
			logger.debug("received passive exit event: " + locationChecker.describeNukiLocation(deviceId, location)
					+ ", forceSilent = " + forceSilent);
		}

		if (authorization == null
				|| authorization.getLatitude() == null
				|| authorization.getLongitude() == null
				|| !locationChecker.isLocationAccurateEnough(authorization.getDeviceType(), authorization.getLatitude(), authorization.getLongitude(), authorization.getRadius(), location))
		{
			logger.warn("gathered location for " + deviceId + " was not accurate");
			// Separates missing coordinates from an inaccurate fix and logs each coordinate, or
			// the word null.
			if (authorization.getLatitude() == null || authorization.getLongitude() == null)
			{
				logger.warn("authorization latitude: " + ((authorization.getLatitude() != null) ? authorization.getLatitude() : "null") + ", authorization longitude: " + ((authorization.getLongitude() != null) ? authorization.getLongitude() : "null"));
			}
			finish(1);
			return;
		}

		if (locationChecker.isInQuestionableDeviceRange(authorization.isPending(), authorization.getDeviceType(), authorization.getLatitude(), authorization.getLongitude(), authorization.getRadius(), location))
		{
			logger.warn("gathered location is questionable, not used further");
			finish(1);
			return;
		}

		// The radius is read once and passed to whichever out-of-range handler runs.
		int radius = authorization.getRadius();
		if (locationChecker.isInDeviceRange(authorization.isPending(), authorization.getDeviceType(), authorization.getLatitude(), authorization.getLongitude(), authorization.getRadius(), location))
		{
			logger.warn("we are in range of the device via passive listening mode");
			handleInRange(deviceId);
		} else
		{
			logger.warn("we are NOT in range of the device via passive listening mode, forceSilent = " + forceSilent);
			if (forceSilent)
			{
				handleOutOfRangeSilent(deviceId, radius);
			} else
			{
				handleOutOfRange(deviceId, radius);
			}
		}

		// Reached only after a range handler has run; the early exits leave pending state
		// untouched.
		clearPending(deviceId);
		finish(1);
	}
}
