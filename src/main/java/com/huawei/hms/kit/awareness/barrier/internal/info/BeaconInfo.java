/*
 * Collects beacon entries into one barrier condition of type BEACON that always reports itself
 * valid. Entries are added one at a time or in bulk, and updateBeacons refreshes them together by
 * calling update on each.
 */
package com.huawei.hms.kit.awareness.barrier.internal.info;

import android.util.ArraySet;

import com.huawei.hms.kit.awareness.barrier.internal.beacon.model.BeaconEntry;
import com.huawei.hms.kit.awareness.barrier.internal.type.BarrierType;
import com.huawei.hms.kit.awareness.barrier.internal.util.ArrayUtil;

import java.util.Collection;
import java.util.Set;

public class BeaconInfo extends BarrierCondition
{
    /**
     * ArraySet keeps an added entry out when it equals one already held.
     */
    private final Set<BeaconEntry> beacons = new ArraySet<>();

    /**
     * Returns the live set, so changes made by the caller reach this condition.
     */
    public Set<BeaconEntry> getBeacons() {
        return beacons;
    }

    public void updateBeacons() {
        beacons.forEach(BeaconEntry::update);
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public BarrierType getType()
    {
        return BarrierType.BEACON;
    }

    public boolean isEmpty() {
        return ArrayUtil.isEmpty(beacons);
    }

    public void addBeacon(BeaconEntry beacon){
        beacons.add(beacon);
    }

    public void addBeacons(Collection<BeaconEntry> collection){
        beacons.addAll(collection);
    }
}
