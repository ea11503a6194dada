/*
 * Removes the sizes that SizeComparator orders below 320x240. It does so only when the
 * repeating-stream video quirk is present and the quirk's static device check passes. In every
 * other case the input array is returned unchanged.
 */
package io.obdavia;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class VideoSizeFilter {
    public static final Size MIN_SIZE = new Size(320, 240);
    public static final Comparator<Size> SIZE_ORDER = new SizeComparator();
    public final RepeatingStreamConstraintForVideoRecordingQuirk quirk;

    public VideoSizeFilter() {
        // Looked up once per filter instance; a null quirk turns filtering off for this instance.
        this.quirk = DeviceQuirks.get(RepeatingStreamConstraintForVideoRecordingQuirk.class);
    }

    public Size[] filterSizes(Size[] sizes) {
        if (this.quirk != null && RepeatingStreamConstraintForVideoRecordingQuirk.isHuaweiMate9()) {
            List list = new ArrayList();
            int length = sizes.length;

            for (int i = 0; i < length; ++i) {
                Size size = sizes[i];
                if (SIZE_ORDER.compare(size, MIN_SIZE) >= 0) {
                    list.add(size);
                }
            }

            // Returns a new array, which is empty if every size falls below the minimum.
            sizes = (Size[]) list.toArray(new Size[0]);
        }

        return sizes;
    }
}
