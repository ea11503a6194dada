/*
 * Groups location entries into two sets, one for entering and one for exiting, under a single
 * LOCATION barrier condition that always reports itself valid. The getters return the live sets,
 * so entries added through the add methods or through a getter show up in both.
 */
package com.huawei.hms.kit.awareness.barrier.internal.info;

import android.util.ArraySet;

import com.huawei.hms.kit.awareness.barrier.internal.type.BarrierType;

import java.util.Set;

public class LocationTriggers extends BarrierCondition
{
    private final Set<LocationInfo> enterLocations = new ArraySet<>();
    private final Set<LocationInfo> exitLocations = new ArraySet<>();

    public Set<LocationInfo> getEnterLocations() {
        return enterLocations;
    }

    public Set<LocationInfo> getExitLocations() {
        return exitLocations;
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public BarrierType getType()
    {
        return BarrierType.LOCATION;
    }

    public void addEnterLocation(LocationInfo location) {
        enterLocations.add(location);
    }

    public void addExitLocation(LocationInfo location){
        exitLocations.add(location);
    }
}
