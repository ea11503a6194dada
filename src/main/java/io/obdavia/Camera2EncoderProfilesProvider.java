/*
 * Holds a camera id and, when the id parses as an integer, its numeric form, along with a
 * ComponentSet and an initially empty profile cache.
 */
package io.obdavia;

import java.util.HashMap;
import java.util.Map;

public class Camera2EncoderProfilesProvider implements EncoderProfilesSource {
    public final String cameraId;
    public final boolean hasNumericId;
    public final int numericId;
    public final Map<Integer, Object> profileCache = new HashMap<>();
    public final ComponentSet profileContext;

    public Camera2EncoderProfilesProvider(String str, ComponentSet componentSet) {
        boolean z;
        int i = -1;
        this.cameraId = str;
        // For example, "0" gives numericId 0 and hasNumericId true. A non-numeric id logs a
        // warning and keeps numericId at -1 with hasNumericId false.
        try {
            i = Integer.parseInt(str);
            z = true;
        } catch (NumberFormatException e) {
            CameraLog.warn("Camera2EncoderProfilesProvider", "Camera id is not an integer: " + str + ", unable to create Camera2EncoderProfilesProvider");
            z = false;
        }
        this.hasNumericId = z;
        this.numericId = i;
        this.profileContext = componentSet;
    }
}
