/*
 * Chooses how many small, medium and large items fill a fixed total length, and at what sizes.
 * find builds one Arrangement2 for each combination of counts. Each constructor clamps the small
 * size, calls adjust to fill the total, then scores the result with computeCost against an
 * expected large size. The lowest cost wins, earlier combinations win ties, and a zero cost ends
 * the search at once.
 */
package io.obdavia;

import androidx.core.math.MathUtils;

public final class Arrangement2 {

	/**
	 * One-based position of this combination in find's loop order; it multiplies the cost, so
	 * later combinations pay more for the same deviation.
	 */
	public final int priority;

	public final int largeCount;
	public int mediumCount;
	public int smallCount;

	public float largeSize;
	public float mediumSize;
	public float smallSize;

	public final float cost;

	/**
	 * The mediumSize argument seeds largeSize and is also the expected large size used by adjust
	 * and computeCost; smallerSize seeds mediumSize. These seeds only feed the free-space estimate
	 * in adjust.
	 */
	public Arrangement2(int priority, float optimalSize, float minSize, float maxSize, int smallCount, float smallerSize, int mediumCount, float mediumSize, int largeCount, float availableTotal) {
		this.priority = priority;

		// values
		this.smallSize = MathUtils.clamp(optimalSize, minSize, maxSize);
		this.smallCount = smallCount;
		this.mediumSize = smallerSize;
		this.mediumCount = mediumCount;
		this.largeSize = mediumSize;
		this.largeCount = largeCount;

		// adjust for correct total
		adjust(availableTotal, minSize, maxSize, mediumSize);

		this.cost = computeCost(mediumSize);
	}

	/**
	 * Large counts vary slowest and small counts fastest. Returns null if any array is empty; if
	 * every candidate is invalid the first is kept, since a Float.MAX_VALUE cost is never strictly
	 * beaten.
	 */
	public static Arrangement2 find(float gridTotal, float optimalSize, float minSize, float maxSize,
																	int[] smallField, float smallerSize, int[] mediumCountField, float mediumSize, int[] largeField) {

		Arrangement2 result = null;

		int priority = 1;
		for (int largeCount : largeField) {
			for (int mediumCount : mediumCountField) {
				for (int smallCount : smallField) {
					Arrangement2 current = new Arrangement2(priority, optimalSize, minSize, maxSize, smallCount, smallerSize,
						mediumCount, mediumSize, largeCount, gridTotal);

					if (result == null || current.cost < result.cost) {
						result = current;
						if (result.cost == 0f) {
							return result; // assume ideal value
						}
					}

					priority++;
				}
			}
		}

		return result;
	}

	/**
	 * Solves total = large*(L + M/2) + small*(S + M/2), with each medium item the mean of small
	 * and large. Example: total 100, two small of 10, two medium and one large gives (100 -
	 * 3*10)/2 = 35.
	 */
	public final float computeSize(float total, int perCount, float size, int count, int largerCount) {
		float gap = count / 2f;
		float gapAndLarger = gap + largerCount;

		return (total - (perCount + gap) * (perCount > 0 ? size : 0)) / gapAndLarger;
	}

	public final float computeCost(float mediumSizeExp) {
		if (!isValid()) {
			return Float.MAX_VALUE;
		}

		float deviation = Math.abs(mediumSizeExp - largeSize);
		return priority * deviation;
	}

	public final void adjust(float availableTotal, float minSize, float maxSize, float mediumSizeExp) {
		float freeSpace = availableTotal - totalSize();

		// first adjust small items to maximize space
		if (smallCount > 0 && freeSpace > 0) {
			smallSize += Math.min(freeSpace / smallCount, maxSize - smallSize);
		}
		// or shrink small items, keeping at least minSize
		else if (smallCount > 0 && freeSpace < 0) {
			smallSize += Math.max(freeSpace / smallCount, minSize - smallSize);
		}

		smallSize = smallCount > 0 ? smallSize : 0;
		this.largeSize = computeSize(availableTotal, smallCount, smallSize, mediumCount, largeCount);

		// compute medium size as average of small and large
		this.mediumSize = (smallSize + largeSize) / 2f;

		// shift space between medium and large items towards the expected large size
		if (mediumCount > 0 && largeSize != mediumSizeExp) {
			// Moves at most 10% of the medium length between medium and large items, keeping the
			// total unchanged. Example: expected 40, one large of 35, two medium of 22.5 gives
			// diff 5 and cap 4.5, so medium becomes 20.25 and large 39.5.
			float diff = (mediumSizeExp - largeSize) * largeCount;
			float reduce = Math.min(Math.abs(diff), 0.1f * mediumSize * mediumCount);

			// diff positive = target size larger than current size
			if (diff > 0) {
				mediumSize -= reduce / mediumCount;
				largeSize += reduce / largeCount;
			} else {
				mediumSize += reduce / mediumCount;
				largeSize -= reduce / largeCount;
			}
		}
	}

	public final float totalSize() {
		return largeSize * largeCount + mediumSize * mediumCount + smallSize * smallCount;
	}

	public final boolean isValid() {

		// sizes must grow from small to medium to large

		if (largeCount > 0 && smallCount > 0 && mediumCount > 0) {
			return largeSize > mediumSize && mediumSize > smallSize;
		}

		if (largeCount > 0 && smallCount > 0) {
			return largeSize > smallSize;
		}

		return true;
	}

	public int totalCount() {
		return smallCount + mediumCount + largeCount;
	}

	@Override
	public String toString() {
		return "Arrangement [priority=" + priority + ", smallCount=" + smallCount + ", smallSize=" + smallSize + ", mediumCount="
			+ mediumCount + ", mediumSize=" + mediumSize + ", largeCount=" + largeCount + ", largeSize=" + largeSize + ", cost=" + cost + "]";
	}
}
