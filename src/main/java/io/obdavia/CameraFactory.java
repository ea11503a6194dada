package io.obdavia;

import android.content.Context;

/**
 * Factory interface for creating {@link androidx.camera.core.impl.f} instances.
 */
public interface CameraFactory
{
	/**
	 * Can return null, as NONE shows; callers must handle a null result.
	 */
	androidx.camera.core.impl.f create(CameraRequest cameraRequest, Context context);

	/** Instance that returns null for every request. */
	CameraFactory NONE = (cameraRequest, context) -> null;
}
