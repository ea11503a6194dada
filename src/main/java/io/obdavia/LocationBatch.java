/*
 * Serializable group of locations with a provider name, a timestamp and a count. It is built
 * either empty or all at once, and grown with addLocations.
 */
package io.obdavia;

import android.location.Location;

import com.huawei.hms.location.LocationRequest;

import java.io.Serializable;
import java.util.List;

public class LocationBatch implements Serializable {
    /**
     * Set only by the constructor; addLocations does not update it, so it can differ from the list
     * size.
     */
    public int count;
    public long timestamp;
    public String provider;
    public List<Location> locations;

    public LocationBatch() {
    }

    public int getCount() {
        return this.count;
    }

    public String getProvider() {
        return this.provider;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public List<Location> getLocations() {
        return this.locations;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void addLocations(List<Location> newLocations) {
        // The first list given is kept by reference and later batches are appended into it. That
        // list must therefore be mutable, and its owner sees the added items.
        if (this.locations == null) {
            this.locations = newLocations;
        } else {
            this.locations.addAll(newLocations);
        }
    }

    // The location request is accepted but not stored.
    public LocationBatch(String provider, int count, long timestamp, List<Location> locations, LocationRequest locationRequest) {
        this.provider = provider;
        this.count = count;
        this.timestamp = timestamp;
        this.locations = locations;
    }
}
