/*
 * Two-way lookup between numeric dynamic range profile ids and DynamicRange values, filled once in
 * a static block. Each of the four single-id ranges maps to one id. Each Dolby Vision range maps
 * to four ids, and each of those ids maps back to it.
 */
package io.obdavia;

import androidx.camera.core.DynamicRange;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DynamicRangeProfilesMap {
  public static final Map<Long, DynamicRange> profileById = new HashMap();
  public static final Map<DynamicRange, List<Long>> idsByProfile = new HashMap();

  static {
        profileById.put(1L, DynamicRange.SDR);

        // profileById.get(1L) is the SDR value put just above, so the reverse entry keys on that
        // same value.
        idsByProfile.put(profileById.get(1L), Collections.singletonList(1L));
        profileById.put(2L, DynamicRange.HLG_10_BIT);
        idsByProfile.put(profileById.get(2L), Collections.singletonList(2L));
        profileById.put(4L, DynamicRange.HDR10_10_BIT);
        idsByProfile.put(profileById.get(4L), Collections.singletonList(4L));
        profileById.put(8L, DynamicRange.HDR10_PLUS_10_BIT);
        idsByProfile.put(profileById.get(8L), Collections.singletonList(8L));
        // List order matters: findSupportedProfile returns the first supported id in this order,
        // not the lowest one.
        List<Long> dolbyVision10BitIds = Arrays.asList(new Long[]{64L, 128L, 16L, 32L});

        for (Long id : dolbyVision10BitIds) {
            profileById.put(id, DynamicRange.DOLBY_VISION_10_BIT);
        }

        idsByProfile.put(DynamicRange.DOLBY_VISION_10_BIT, dolbyVision10BitIds);
        List<Long> dolbyVision8BitIds = Arrays.asList(new Long[]{1024L, 2048L, 256L, 512L});

        for (Long id : dolbyVision8BitIds) {
            profileById.put(id, DynamicRange.DOLBY_VISION_8_BIT);
        }

        idsByProfile.put(DynamicRange.DOLBY_VISION_8_BIT, dolbyVision8BitIds);
    }

  @Nullable
  public static Long findSupportedProfile(DynamicRange dynamicRangeProfile, DynamicRangeProfiles profiles) {
    // Returns null for a range with no entry, or when the device supports none of its ids.
    // Example: DOLBY_VISION_10_BIT on a device supporting 16 and 128 yields 128, since 128 comes
    // before 16 in the list.
    List<Long> ids = idsByProfile.get(dynamicRangeProfile);
    if (ids != null) {
      Set<Long> supportedProfiles = profiles.getSupportedProfiles();
      for (Long id : ids) {
        if (supportedProfiles.contains(id)) {
          return id;
        }
      }
    }

    return null;
  }

  @Nullable
  public static DynamicRange getProfileById(long profileId) {
    // An id with no entry returns null.
    return profileById.get(profileId);
  }
}
