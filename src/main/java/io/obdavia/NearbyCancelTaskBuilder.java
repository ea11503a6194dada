package io.obdavia;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * After a successful auto unlock of a device that considers devices nearby, builds the cancels for
 * the auto unlock of the other geofenced devices that stand within its fence: within its radius
 * plus a 10% margin of its stored location, the margin the enter check uses for devices nearby.
 */
public class NearbyCancelTaskBuilder {

    public List<NukiTask> build(int nukiId, List<Authorization> authorizations) {
        List<NukiTask> cancels = new ArrayList<>();
        Authorization unlocked = AuthorizationStore.getById(nukiId);
        if (unlocked == null || unlocked.getLatitude() == null || unlocked.getLongitude() == null) {
            return cancels;
        }
        Location unlockedLocation = new Location("");
        unlockedLocation.setLatitude(unlocked.getLatitude());
        unlockedLocation.setLongitude(unlocked.getLongitude());
        int maxDistance = unlocked.getRadius() + (int) (unlocked.getRadius() * 0.1);

        for (Authorization other : authorizations) {
            if (other.getNukiId() == nukiId || !other.isGeofenceEnabled() || !other.isAutoUnlockEnabled()
                    || other.getLatitude() == null || other.getLongitude() == null) {
                continue;
            }
            Location otherLocation = new Location("");
            otherLocation.setLatitude(other.getLatitude());
            otherLocation.setLongitude(other.getLongitude());
            if (unlockedLocation.distanceTo(otherLocation) <= maxDistance) {
                cancels.add(new CancelAutoUnlockTask(other.getNukiId(), true, true));
            }
        }
        return cancels;
    }
}
