package io.obdavia;

import com.bumptech.glide.load.Option;

/**
 * Policy for downsampling and scaling a {@link android.graphics.Bitmap} to a requested size.
 */
public abstract class SampleSizeStrategy {
    /**
     * Scales the image to fit inside the requested size; {@link #DEFAULT_ENABLED} chooses between
     * an exact scale and a power-of-two downsample.
     */
    public static final SampleSizeStrategy DEFAULT = new DefaultStrategy();

    /**
     * The mode to use for downsampling.
     */
    public enum SampleMode {
        /**
         * Downsampling is performed to conserve memory.
         */
        MEMORY,
        /**
         * Downsampling is performed to maintain quality.
         */
        QUALITY
    }

    /**
     * Scales the image so that it fills the requested size.
     */
    public static final SampleSizeStrategy FILL = new FillStrategy();

    /**
     * Downsamples by a power of two so that the result is no larger than the requested size.
     */
    public static final SampleSizeStrategy MEMORY_POWER_OF_TWO = new MemoryPowerOfTwoStrategy();

    /**
     * Like {@link #DEFAULT}, but never scales up.
     */
    public static final SampleSizeStrategy CLAMPED = new ClampedStrategy();

    /**
     * Downsamples by a power of two while keeping the result at least as large as the requested
     * size.
     */
    public static final SampleSizeStrategy SCALE_TO_FIT = new ScaleToFitStrategy();

    /**
     * Keeps the original size.
     */
    public static final SampleSizeStrategy NONE = new NoScaleStrategy();

    // Default value of STRATEGY_KEY.
    public static final SampleSizeStrategy OPTION_DEFAULT = FILL;

    // Option key holding the strategy to use.
    public static final Option<SampleSizeStrategy> STRATEGY_KEY =
            Option.memory(
                    "com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy",
                    OPTION_DEFAULT);

    /**
     * Returns whether downsampling should favour quality or memory.
     *
     * @param inWidth            The pre-downsampled original width of the image.
     * @param inHeight           The pre-downsampled original height of the image.
     * @param outWidth           The desired target width.
     * @param outHeight          The desired target height.
     * @return the downsampling strategy to use
     */
    public abstract SampleMode getSampleMode(
            int inWidth, int inHeight, int outWidth, int outHeight);

    /**
     * Returns the factor by which to scale the image in order to match the target size.
     *
     * @param sourceWidth        The width of the source image before any downsampling.
     * @param sourceHeight       The height of the source image before any downsampling.
     * @param requestedWidth     The requested width of the image for display.
     * @param requestedHeight    The requested height of the image for display.
     */
    public abstract float getScaleFactor(
            int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);

    /**
     * With DEFAULT_ENABLED the image fits inside the target exactly, e.g. 400x200 into 100x100
     * gives min(0.25, 0.5) = 0.25.
     */
    public static class DefaultStrategy extends SampleSizeStrategy {
        @Override
        public SampleMode getSampleMode(
                int inWidth, int inHeight, int outWidth, int outHeight) {
            return DEFAULT_ENABLED ? SampleMode.QUALITY : SampleMode.MEMORY;
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            if (DEFAULT_ENABLED) {
                return Math.min(
                        requestedWidth / (float) sourceWidth, requestedHeight / (float) sourceHeight);
            } else {
                // Integer division then rounding down to a power of two, e.g. 400x200 into 100x100
                // gives max(4, 2) = 4, so 1/4; a source smaller than the target gives 0 and thus
                // 1.
                final int widthPercentage = sourceWidth / requestedWidth;
                final int heightPercentage = sourceHeight / requestedHeight;
                final int maxPercentage = Math.max(heightPercentage, widthPercentage);
                return maxPercentage == 0 ? 1f : 1f / Integer.highestOneBit(maxPercentage);
            }
        }
    }

    // Whether DEFAULT scales exactly instead of downsampling by powers of two.
    public static final boolean DEFAULT_ENABLED;

    static {
        // Set in a static block, so the non-exact branch in DefaultStrategy is never taken.
        DEFAULT_ENABLED = true;
    }

    /**
     * Takes the larger ratio so the result covers the target, e.g. 400x200 into 100x100 gives
     * max(0.25, 0.5) = 0.5.
     */
    public static class FillStrategy extends SampleSizeStrategy {
        @Override
        public SampleMode getSampleMode(
                int inWidth, int inHeight, int outWidth, int outHeight) {
            return SampleMode.QUALITY;
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return Math.max(
                    requestedWidth / (float) sourceWidth, requestedHeight / (float) sourceHeight);
        }
    }

    public static class MemoryPowerOfTwoStrategy extends SampleSizeStrategy {
        @Override
        public SampleMode getSampleMode(
                int inWidth, int inHeight, int outWidth, int outHeight) {
            return SampleMode.MEMORY;
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            // Rounds the needed reduction up, then to the next power of two so the result never
            // exceeds the target. For example, 400x200 into 150x150 gives ceil(2.67) = 3,
            // highestOneBit 2, and because 2 < 3 it doubles to 4, so 1/4.
            final int exactScaleFactor = (int) Math.ceil(
                    Math.max(sourceHeight / (float) requestedHeight, sourceWidth / (float) requestedWidth));
            final int powerOfTwoSampleSize =
                    Math.max(1, Integer.highestOneBit(exactScaleFactor));

            int powerOfTwoExponent = powerOfTwoSampleSize < exactScaleFactor ? 1 : 0;
            return 1f / (powerOfTwoSampleSize << powerOfTwoExponent);
        }
    }

    public static class ClampedStrategy extends SampleSizeStrategy {
        @Override
        public SampleMode getSampleMode(
                int inWidth, int inHeight, int outWidth, int outHeight) {
            // A factor of exactly 1 means no scaling, so quality is chosen whatever DEFAULT
            // prefers.
            float scaleFactor = getScaleFactor(inWidth, inHeight, outWidth, outHeight);
            if (scaleFactor == 1) {
                return SampleMode.QUALITY;
            }
            return SampleSizeStrategy.DEFAULT.getSampleMode(inWidth, inHeight, outWidth, outHeight);
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            float scaleFactor =
                    SampleSizeStrategy.DEFAULT.getScaleFactor(
                            sourceWidth, sourceHeight, requestedWidth, requestedHeight);
            // Never scale up.
            return Math.min(1f, scaleFactor);
        }
    }

    /**
     * Uses the smaller integer ratio so the downsampled image stays at least the requested size,
     * e.g. 400x200 into 100x100 gives min(2, 4) = 2, so 1/2; if either side is already smaller the
     * factor is 1.
     */
    public static class ScaleToFitStrategy extends SampleSizeStrategy {

        @Override
        public SampleMode getSampleMode(int inWidth, int inHeight, int outWidth, int outHeight) {
            return SampleMode.QUALITY;
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            int minDivisor = Math.min(sourceHeight / requestedHeight, sourceWidth / requestedWidth);

            if (minDivisor == 0) {
                return 1f;
            } else {
                return 1f / Integer.highestOneBit(minDivisor);
            }
        }
    }

    public static class NoScaleStrategy extends SampleSizeStrategy {

        @Override
        public SampleMode getSampleMode(int inWidth, int inHeight, int outWidth, int outHeight) {
            return SampleMode.QUALITY;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return 1f;
        }
    }
}
