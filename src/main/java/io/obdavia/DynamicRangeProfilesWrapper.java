/*
 * Adapts the platform DynamicRangeProfiles object to the app's profiles interface. It translates
 * the long profile ids the platform reports into CameraDynamicRange values through
 * DynamicRangeProfilesMap, and translates ranges back into ids.
 */
package io.obdavia;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DynamicRangeProfilesWrapper implements DynamicRangeProfilesSupport.ProfilesImpl {
    public final DynamicRangeProfiles profiles;

    /**
     * The argument is cast directly, so anything other than a DynamicRangeProfiles throws
     * ClassCastException.
     */
    public DynamicRangeProfilesWrapper(Object obj) {
        this.profiles = (DynamicRangeProfiles) obj;
    }

    public static Set<CameraDynamicRange> toDynamicRanges(Set<Long> set) {
        // Empty input returns the shared empty set. Otherwise each id is converted and the result
        // is wrapped read-only.
        if (set.isEmpty()) {
            return Collections.EMPTY_SET;
        }
        HashSet hashSet = new HashSet(set.size());
        for (Long profile : set) {
            hashSet.add(toDynamicRange(profile));
        }
        return Collections.unmodifiableSet(hashSet);
    }

    public static CameraDynamicRange toDynamicRange(long profile) {
        // An id the map does not know gives null, which goes to checkNotNull with a message
        // carrying the id.
        return Precondition.checkNotNull(DynamicRangeProfilesMap.getProfileById(profile), "Dynamic range profile cannot be converted to a DynamicRange object: " + profile);
    }

    @Override
    public DynamicRangeProfiles getProfiles() {
        return this.profiles;
    }

    @Override
    public Set<CameraDynamicRange> getCaptureRequestConstraints(CameraDynamicRange dynamicRange) {
        // The range is first turned back into a supported profile id. A null id goes to
        // checkArgument before the platform is queried.
        Long profileId = toProfileId(dynamicRange);
        Precondition.checkArgument(profileId != null, "DynamicRange is not supported: " + dynamicRange);
        return toDynamicRanges(this.profiles.getProfileCaptureRequestConstraints(profileId.longValue()));
    }

    @Override
    public Set<CameraDynamicRange> getSupportedDynamicRanges() {
        return toDynamicRanges(this.profiles.getSupportedProfiles());
    }

    public final Long toProfileId(CameraDynamicRange dynamicRange) {
        return DynamicRangeProfilesMap.findSupportedProfile(dynamicRange, this.profiles);
    }
}
