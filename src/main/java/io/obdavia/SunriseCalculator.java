package io.obdavia;

public class SunriseCalculator {
	public static SunriseCalculator instance;

	public long sunrise;
	public long sunset;

	public int polarState;

	public static SunriseCalculator getInstance() {
		if(instance==null) {
			// This lazy setup is not synchronized.
			instance = new SunriseCalculator();
		}
		return instance;
	}

	/**
	 * Computes the sun times for the given time and position.
	 *
	 * @param time      time in milliseconds since 1970-01-01 UTC
	 * @param latitude  latitude in degrees
	 * @param longitude longitude in degrees
	 */
	public void computeSunTimes(long time, double latitude, double longitude) {
		// Days since 2000-01-01 12:00 UTC
		float days = (time-946728000000L)/86400000f;
		// Solar mean anomaly in rad
		float meanAnomaly = 0.01720197f*days+6.24006f;
		// Ecliptic longitude (mean anomaly plus equation of the center)
		double eclipticLongitude = Math.sin(meanAnomaly)*0.03341960161924362 + meanAnomaly
				+ Math.sin(2*meanAnomaly)*0.000349065987393260
				+ Math.sin(3*meanAnomaly)*0.000005236000106378924 + 1.796593063 + Math.PI;
		// Solar transit
		double longitudeOffset = -longitude/360;
		// The transit is rounded to the nearest whole day count for the given longitude, then
		// corrected by the equation of time.
		double jTransit = Math.round(days - 0.0009f - longitudeOffset) + 0.0009f + longitudeOffset
				+0.005300*Math.sin(meanAnomaly)+-0.006900*Math.sin(2*eclipticLongitude);

		// Declination
		double declin = Math.asin(Math.sin(eclipticLongitude)*Math.sin(0.4092797040939331));
		// About -6 degrees in radians
		double twilightAltitude = -0.10471975803375244;

		double cosOmega0 = (Math.sin(twilightAltitude) - Math.sin(latitude*0.01745329238474369)
				*Math.sin(declin))/(Math.cos(latitude*0.01745329238474369)*Math.cos(declin));
		// cosOmega0 of 1 or more means the sun never reaches twilightAltitude that day, and -1 or
		// less means it never sets below it; both set the times to -1.
		if(cosOmega0>=1) {
			polarState = 1;
			sunrise = sunset = -1;
		} else if(cosOmega0 <= -1) {
			polarState = 0;
			sunrise = sunset = -1;
		} else {
			float omega0 = (float)(Math.acos(cosOmega0)/(Math.PI*2));
			sunrise = Math.round(86400000d *(jTransit-omega0))+ 946728000000L;
			sunset = Math.round(86400000d *(jTransit+omega0))+ 946728000000L;
			// polarState is 0 only when sunrise is before the given time and sunset is after it.
			if(sunrise < time && sunset > time) {
				polarState = 0;
			} else {
				polarState = 1;
			}
		}
	}
}
