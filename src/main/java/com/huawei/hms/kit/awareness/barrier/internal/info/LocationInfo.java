/*
 * Holds one location for a location barrier: a source id, a name, a geo transition category and an
 * optional Location. The three-argument constructor passes a null Location, so getLocation may
 * return null, and only sourceId can change after construction.
 */
package com.huawei.hms.kit.awareness.barrier.internal.info;

import android.location.Location;

import com.huawei.hms.kit.awareness.barrier.internal.type.BarrierType;
import com.huawei.hms.kit.awareness.barrier.internal.type.GeoTransition;

public class LocationInfo extends BarrierCondition
{
    private int sourceId;

    private final String name;

    private final GeoTransition category;

    private final Location location;

    public LocationInfo(int sourceId, String name, GeoTransition category){
        this(sourceId, name, category, null);
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public BarrierType getType()
    {
        // Reports the same LOCATION type as LocationTriggers.
        return BarrierType.LOCATION;
    }

    public GeoTransition getCategory() {
        return category;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Stores each argument as given, and location may be null.
     */
    public LocationInfo(int sourceId, String name, GeoTransition category, Location location) {
        this.sourceId = sourceId;
        this.name = name;
        this.category = category;
        this.location = location;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
