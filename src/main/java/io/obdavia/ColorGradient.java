package io.obdavia;

/**
 * Gradient stops. positions[i] belongs with colors[i], and both arrays must have the same length.
 */
public class ColorGradient {

	public final float[] positions;
	public final int[] colors;

	/** Creates new ColorGradient */
	public ColorGradient(float[] positions, int[] colors) {
		this.positions = positions;
		this.colors = colors;
	}

	/** return the colors array (mutable) */
	public int[] getColors() {
		return colors;
	}

	/** return the positions array (mutable) */
	public float[] getPositions() {
		return positions;
	}

	/** return the number of color stops */
	public int size() {
		// Counts colors.length and assumes positions has the same length.
		return colors.length;
	}

	/**
	 * Overwrites this gradient with the stop-by-stop blend of a and b. This gradient needs at
	 * least as many stops as a, and a.positions must be at least that long as well.
	 */
	public void interpolateFrom(ColorGradient a, ColorGradient b, float blend) {
		if (a.colors.length != b.colors.length)
			throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary ("
					+ a.colors.length + " vs " + b.colors.length + ")");
		for (int i = 0; i < a.colors.length; i++) {
			this.positions[i] = MathHelper.lerp(a.positions[i], b.positions[i], blend);
			this.colors[i] = ColorHelper.interpolate(blend, a.colors[i], b.colors[i]);
		}
	}

}
