package io.obdavia;

import android.graphics.Matrix;
import android.util.Size;

/**
 * This class is used to store surface transformation result.
 *
 */
public final class SurfaceTransform
{
	/**
	 * The references are final, but the Matrix object itself can still change.
	 */
	public final Matrix matrix;
	public final Size size;


	public SurfaceTransform(Matrix matrix, Size size)
	{
		this.matrix = matrix;
		this.size = size;
	}
}
