package io.obdavia;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.core.impl.SurfaceCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider which is responsible to inspecting quirks and provide extra supported surface combinations.
 */
public class SurfaceCombinationProvider {

	/**
	 * Looked up once per instance. It is null when the device has no such quirk.
	 */
	public final ExtraSupportedSurfaceCombinationsQuirk quirk = DeviceQuirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);

	/**
	 * Get the extra supported combination list for the specified camera.
	 *
	 * @param cameraId the id of the camera
	 * @return a list of {@link CombinationMatcher} that should be added to the supported combination list.
	 */
	public List<SurfaceCombination> getExtraCombinations(String cameraId) {
		if (quirk == null) {
			// Returns a new mutable empty list rather than null, so callers can add to it.
			return new ArrayList<>();
		}

		return quirk.getExtraSupportedSurfaceCombinations(cameraId);
	}
}
