/*
 * Models a circular geographic fence with a centre longitude and latitude, a radius, an expiration
 * and a transition, and keeps one shared instance per key in a static concurrent map. create() and
 * the Parcel creator both pass a new object through internInstance. That method keys the object by
 * toString() and returns whichever instance already holds the key, so callers with the same key
 * share one object along with its mutable distance and status. lookup() finds a shared instance by
 * key, and evict() removes it. updateStatus() sets status from a reference location, and equals()
 * compares fences within a tolerance rather than by exact values.
 */
package com.huawei.hms.kit.awareness.barrier.internal.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.kit.awareness.common.geo.GeoMath;
import com.huawei.hms.kit.awareness.barrier.internal.util.ByteCodec;
import com.huawei.hms.kit.awareness.barrier.internal.type.GeoTransition;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Geo fence condition. Instances are shared by their toString() key.
 */
public class GeoFence extends Condition {
    private final double longitude;

    private final double latitude;

    private final double radius;

    private final long expiration;

    private final GeoTransition transition;

    private static final double MAX_LONGITUDE = 180.0;

    private static final double MIN_LONGITUDE = -180.0;

    private static final double MAX_LATITUDE = 90.0;

    private static final double MIN_LATITUDE = -90.0;

    /**
     * Shared by all threads. putIfAbsent in internInstance makes the check and the insert one
     * atomic step, so two threads creating the same key get the same object.
     */
    private static final ConcurrentHashMap<String, GeoFence> INSTANCES
            = new ConcurrentHashMap<>();

    /**
     * Not part of the key, equals or the parcel. It is set only through setDistance, and because
     * the instance is shared, every holder sees the change.
     */
    private double distance;

    private int status;

    /**
     * DecimalFormat keeps internal state and is not thread-safe, so toString formats inside a lock
     * on this object. Seven optional decimals turn 12.123456789 into "12.1234568".
     */
    private static final DecimalFormat COORD_FORMAT = new DecimalFormat("#.#######");

    /**
     * Prints the radius with no fraction, so 49.6 becomes "50", and radii that round alike produce
     * the same key.
     */
    private static final DecimalFormat RADIUS_FORMAT = new DecimalFormat("##");

    /**
     * Differences in coordinates/radius should be lower than this, otherwise
     * the values are interpreted to be different.
     */
    private static final double DISTANCE_THRESHOLD = 50.0;

    private static final int MILLI_SCALE = 1000;

    private static final int SCALE_FACTOR = 1000;

    private static final String SEPARATOR = "#";

    public static final Parcelable.Creator<GeoFence> CREATOR =
            new Parcelable.Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(final Parcel pIn) {
            GeoFence created = new GeoFence(pIn);
            return intern(created);
        }

        @Override
        public GeoFence[] newArray(final int pSize) {
            return new GeoFence[pSize];
        }
    };

    /**
     * Use create() instead.
     */
    private GeoFence(final double pLongitude,
                     final double pLatitude,
                     final double pRadius,
                     final long pExpiration,
                     final GeoTransition pTransition) {
        this.longitude = pLongitude;
        this.latitude = pLatitude;
        this.radius = pRadius;
        this.expiration = pExpiration;
        this.transition = pTransition;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getRadius() {
        return radius;
    }

    public long getExpiration() {
        return expiration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GeoTransition getTransition() {
        return transition;
    }

    @Override
    public boolean equals(final Object pO) {
        if (pO == this) {
            return true;
        }
        if (null == pO) {
            return false;
        }

        if (pO instanceof GeoFence) {
            GeoFence other = (GeoFence) pO;

            if (other.getTransition() != getTransition()) {
                return false;
            }

            GeoTransition transition = other.getTransition();
            // The centre separation, GeoMath.distance scaled by 1000, is compared against the
            // threshold of 50 below, and so is the radius difference.
            double dis = GeoMath.distance(other.getLongitude(), other.getLatitude(), longitude, latitude) * SCALE_FACTOR;

            // ENTERING and EXITING ignore expiration, while IN also needs an identical expiration;
            // any other transition makes the fence unequal to every other object. Example: two
            // ENTERING fences 30 scaled units apart with radii 100 and 140 are equal, but radii
            // 100 and 150 are not, since the difference must be below 50.
            switch (transition) {
                case ENTERING:
                case EXITING:
                    return Math.abs(other.getRadius() - getRadius()) < DISTANCE_THRESHOLD && dis < DISTANCE_THRESHOLD;
                case IN:
                    return Math.abs(other.getRadius() - getRadius()) < DISTANCE_THRESHOLD &&
                            dis < DISTANCE_THRESHOLD &&
                            other.getExpiration() == getExpiration();
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    public final void evict() {
        String key = toString();
        // Only the map entry is removed. After this, lookup(key) returns null until a fence with
        // the same key is interned again.
        INSTANCES.remove(key);
    }


    @Override
    public boolean isValid() {
        // Accepts longitude from -180 to 180 and latitude from -90 to 90, both inclusive, plus a
        // strictly positive radius and a non-negative expiration. NaN fails every bound.
        return longitude <= MAX_LONGITUDE
                && longitude >= MIN_LONGITUDE
                && latitude <= MAX_LATITUDE
                && latitude >= MIN_LATITUDE
                && radius > 0
                && expiration >= 0;
    }

    public double getDistance() {
        return this.distance;
    }

    @Override
    public int hashCode() {
        // Based on the transition only, since equals() allows up to 50 units of distance and
        // fences it treats as equal must hash the same.
        return transition == null ? 0 : transition.hashCode();
    }

    /**
     * 1 if the location last checked by updateStatus() matched the transition, else 0.
     */
    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        String s;
        synchronized (COORD_FORMAT) {
            s = COORD_FORMAT.format(longitude)
                    + SEPARATOR
                    + COORD_FORMAT.format(latitude)
                    + SEPARATOR
                    + RADIUS_FORMAT.format(radius)
                    + SEPARATOR
                    + expiration
                    + SEPARATOR
                    + transition;
        }

        // The formatted fields joined by '#' become the key only after ByteCodec.encode, so
        // lookup() and evict() need this encoded string rather than the plain one.
        Charset utf = StandardCharsets.UTF_8;
        byte[] encoded = ByteCodec.encode(s.getBytes(utf));

        String str = new String(encoded, utf);

        return str;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        pDest.writeDouble(longitude);
        pDest.writeDouble(latitude);
        pDest.writeDouble(radius);
        pDest.writeLong(expiration);
        // Read back with GeoTransition.valueOf, so this string must be the constant's name. A null
        // transition makes this call throw.
        pDest.writeString(transition.toString());
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The result is interned by the
     * CREATOR, not here.
     */
    private GeoFence(final Parcel pIn) {
        longitude = pIn.readDouble();
        latitude = pIn.readDouble();
        radius = pIn.readDouble();
        expiration = pIn.readLong();
        transition = GeoTransition.valueOf(pIn.readString());
    }

    public static GeoFence create(
            final double pLongitude,
            final double pLatitude,
            final double pRadius,
            final long pExpiration,
            final GeoTransition pTransition) {

        GeoFence fence = new GeoFence(pLongitude,
                pLatitude,
                pRadius,
                pExpiration,
                pTransition);
        return internInstance(fence);
    }

    private static GeoFence internInstance(final GeoFence pFence) {
        String key = pFence.toString();
        GeoFence shared = pFence;
        // putIfAbsent returns null when it stored pFence. Otherwise it returns the instance
        // already under the key, which wins, and pFence is dropped.
        GeoFence stored = INSTANCES.putIfAbsent(key, pFence);
        if (stored != null) {
            shared = stored;
        }
        return shared;
    }

    public static GeoFence intern(GeoFence fence) {
        return internInstance(fence);
    }

    /**
     * Will attempt to find a valid-to-use instance with the key from toString()
     *
     * @param pKey {@link GeoFence#toString()} key
     * @return null if geoFence cannot be found given key
     */
    public static GeoFence lookup(final String pKey) {
        return INSTANCES.get(pKey);
    }

    public void setDistance(final double distance) {
        this.distance = distance;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void updateStatus(final Location refLocation) {
        // A null location leaves the previous status unchanged.
        if (refLocation == null) {
            return;
        }
        // Uses the same scaled distance as equals, here measured from the centre to refLocation
        // and compared directly with the radius.
        double dis = GeoMath.distance(getLongitude(), getLatitude(), refLocation.getLongitude(), refLocation.getLatitude())
                * SCALE_FACTOR;
        GeoTransition transition = getTransition();
        // EXITING sets 1 at or outside the radius, and every other transition sets 1 strictly
        // inside it. Example: with radius 100, a scaled distance of 120 gives 1 for EXITING and 0
        // for ENTERING, and a distance of exactly 100 gives 1 for EXITING and 0 for the others.
        if (transition == GeoTransition.EXITING) {
            setStatus(dis >= getRadius() ? 1 : 0);
        } else {
            setStatus(dis >= getRadius() ? 0 : 1);
        }
    }

}
