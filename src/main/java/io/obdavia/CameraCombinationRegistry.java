/*
 * Keeps one CameraConfig per camera id, built during construction, and routes stream-config and
 * use-case resolution queries to the matching entry. The two-argument-shorter constructor supplies
 * a CamcorderProvider backed by the platform CamcorderProfile API. The longer constructor accepts
 * any provider. An unknown id makes getStreamConfig return null but makes resolveUseCases throw.
 */
package io.obdavia;

import androidx.camera.core.CameraXConfig;

import android.content.Context;
import android.media.CamcorderProfile;
import android.util.Pair;
import android.util.Size;

import androidx.camera.core.CameraUnavailableException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CameraCombinationRegistry implements CameraInfoProvider {
    public final CamcorderProvider profileProvider;
    /**
     * Filled by initCameras and keyed by camera id; a later initCameras call with the same id
     * replaces the earlier entry.
     */
    public final Map<String, CameraConfig> cameraConfigs = new HashMap<>();

    public CameraCombinationRegistry(Context context, Object config, Set<String> cameraIds) throws CameraUnavailableException {
        // Adapts the static CamcorderProfile.get and hasProfile calls to the CamcorderProvider
        // interface, passing cameraId and quality through unchanged.
        this(context, new CamcorderProvider() {
            @Override
            public CamcorderProfile getProfile(int cameraId, int quality) {
                return CamcorderProfile.get(cameraId, quality);
            }

            @Override
            public boolean isSupported(int cameraId, int quality) {
                return CamcorderProfile.hasProfile(cameraId, quality);
            }
        }, config, cameraIds);
    }

    public CameraCombinationRegistry(Context context, CamcorderProvider profileProvider, Object config, Set<String> cameraIds) throws CameraUnavailableException {
        Precondition.requireNonNull(profileProvider);
        this.profileProvider = profileProvider;
        // A CameraXConfig passed as config is used directly; any other object, null included,
        // fails the instanceof test, and a config is derived from the context instead.
        initCameras(context, config instanceof CameraXConfig ? (CameraXConfig) config : CameraXConfig.from(context), cameraIds);
    }

    @Override
    public StreamConfig getStreamConfig(int mode, String cameraId, int format, Size size) {
        CameraConfig cameraConfig = this.cameraConfigs.get(cameraId);
        // Unknown camera ids yield null here instead of an exception.
        return cameraConfig != null ? cameraConfig.streamConfig(mode, format, size) : null;
    }

    @Override
    public Pair<Map<androidx.camera.core.impl.UseCaseConfig<?>, androidx.camera.core.impl.StreamSpec>, Map<androidx.camera.core.impl.AttachedSurfaceInfo, androidx.camera.core.impl.StreamSpec>> resolveUseCases(int mode, String cameraId, List<androidx.camera.core.impl.AttachedSurfaceInfo> existingSurfaces, Map<androidx.camera.core.impl.UseCaseConfig<?>, List<Size>> newUseCaseSizes, boolean primaryFlag, boolean secondaryFlag) {
        boolean hasNewUseCases;
        if (!newUseCaseSizes.isEmpty()) {
            hasNewUseCases = true;
        } else {
            hasNewUseCases = false;
        }
        // An empty size map is rejected before any camera lookup, so the id check below only runs
        // when there is something to bind.
        Precondition.checkArgument(hasNewUseCases, "No new use cases to be bound.");
        CameraConfig cameraConfig = this.cameraConfigs.get(cameraId);
        if (cameraConfig != null) {
            return cameraConfig.resolveUseCases(mode, existingSurfaces, newUseCaseSizes, primaryFlag, secondaryFlag);
        }
        throw new IllegalArgumentException("No such camera id in supported combination list: " + cameraId);
    }

    /**
     * Requires a non-null context and builds every CameraConfig with the same profile provider. An
     * empty set leaves the map empty, so every later lookup misses.
     */
    public final void initCameras(Context context, CameraXConfig config, Set<String> set) throws CameraUnavailableException {
        Precondition.requireNonNull(context);
        for (String cameraId : set) {
            this.cameraConfigs.put(cameraId, new CameraConfig(context, cameraId, config, this.profileProvider));
        }
    }
}
