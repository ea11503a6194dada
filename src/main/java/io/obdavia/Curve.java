package io.obdavia;

/**
 * Describe a curve parameterized by time
 */
public abstract class Curve {

    /**
     * Get the time points describing the curve
     */
    public abstract double[] getTimePoints();

    /**
     * Get the value of the function at time
     *
     * @param pos return double[number of dimensions] filled with the position
     */
    public abstract void getPos(double t, double[] pos);

    public abstract void getPosFloat(double t, float[] pos);

    /**
     * get the value of just one of the functions
     */
    public abstract double getPos(double t, int j);

    /**
     * get the derivative of just one of the functions
     */
    public abstract double getSlope(double t, int j);

    /**
     * Get the derivative of at time
     *
     * @param v return double[number of dimensions] filled with the position
     */
    public abstract void getSlope(double t, double[] v);

    /**
     * Factory method for Curves
     *
     * @return the appropriate Curve
     */
    public static Curve create(int curveType, double[] timePoints, double[][] pathPoints) {

        // A single time point always yields the single-segment curve, whatever type was asked for.
        if (timePoints.length == 1) {
            curveType = 2;
        }
        // Type 0 builds an interpolated curve and type 2 a single segment. Any other type falls
        // through to SegmentedCurve.
        switch (curveType) {
            case 0:
                return new InterpolatedCurve(timePoints, pathPoints);
            case 2:
                return new SingleSegmentCurve(timePoints[0], pathPoints[0]);
        }
        return new SegmentedCurve(timePoints, pathPoints);
    }

    public static Curve createFromInts(int[] curveType, double[] timePoints, double[][] pathPoints) {
        return new SplineCurve(curveType, timePoints, pathPoints);
    }

    /**
     * Constant curve: every t returns the stored values, and every slope is zero.
     */
    public static class SingleSegmentCurve extends Curve {
        public double[] values;
        /**
         * The only time point, returned by getTimePoints.
         */
        public double value;

        public SingleSegmentCurve(double value, double[] yValues) {
            this.value = value;
            values = yValues;
        }

        @Override
        public double[] getTimePoints() {
            return new double[]{value};
        }

        @Override
        public void getPos(double t, double[] pos) {
            // pos must hold at least values.length entries. Values are copied, so the caller may
            // change pos freely.
            System.arraycopy(values, 0, pos, 0, values.length);
        }

        @Override
        public double getPos(double t, int j) {
            return values[j];
        }

        @Override
        public void getPosFloat(double t, float[] pos) {
            for (int i = 0; i < values.length; i++) {
                pos[i] = (float) values[i];
            }
        }

        @Override
        public double getSlope(double t, int j) {
            return 0.0f;
        }

        @Override
        public void getSlope(double t, double[] v) {
            for (int j = 0; j < values.length; j++) {
                v[j] = 0.0F;
            }
        }
    }
}
