package io.obdavia;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.util.Size;
import android.view.Display;

/**
 * Provides the capture size derived from the largest available display.
 */
public class DisplaySizeProvider {
    /**
     * Capture sizes are capped by pixel area at 1920x1080, with 320x240 as the smallest accepted
     * display and 640x480 as the fallback.
     */
    public static final Size MAX_SIZE = new Size(1920, 1080);
    public static final Size MIN_SIZE = new Size(320, 240);
    public static final Size DEFAULT_SIZE = new Size(640, 480);
    public static volatile DisplaySizeProvider instance;
    public static final Object INSTANCE_LOCK = new Object();
    public final DisplayManager displayManager;
    /**
     * Volatile so a size computed on one thread is seen by others; concurrent first calls may each
     * compute it.
     */
    public volatile Size cachedSize = null;

    public final SizeAdjuster sizeAdjuster = new SizeAdjuster();
    public final SmallDisplaySizeProvider smallDisplaySizeProvider = new SmallDisplaySizeProvider();

    public DisplaySizeProvider(final Context context) {
        displayManager =
                (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    /**
     * A singleton instance to access the {@link DisplaySizeProvider}
     */
    public static DisplaySizeProvider getInstance(final Context context) {
        // Double-checked locking: only the context from the first call is ever used, later
        // contexts are ignored.
        if (instance == null) {
            synchronized (DisplaySizeProvider.INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new DisplaySizeProvider(context);
                }
            }
        }

        return instance;
    }

    /**
     * Provides the capture {@link Size}, limited to {@link #MAX_SIZE} and then adjusted.
     */
    public final Size getCaptureSize() {
        final Size realSize = getRealDisplaySize();
        // Compares areas, not sides: a 2560x1080 display (2,764,800 px) exceeds 2,073,600 and
        // becomes 1920x1080, changing the aspect ratio.
        final Size preLimitedSize =
                realSize.getWidth() * realSize.getHeight() > MAX_SIZE.getWidth()
                        * MAX_SIZE.getHeight()
                        ? MAX_SIZE : realSize;
        return sizeAdjuster.adjust(preLimitedSize);
    }

    /**
     * Provides the real display size in landscape orientation, falling back to another size
     * when the display is below the minimum size.
     */
    public final Size getRealDisplaySize() {
        final Point displaySize = new Point();
        // Passing false means displays that are off count too when there are several.
        final Display display = getDisplay(false);
        display.getRealSize(displaySize);
        final Size rawSize = new Size(displaySize.x, displaySize.y);
        final Size size;

        if (SizeUtils.isTooSmall(rawSize, MIN_SIZE)) {
            final Size smallDisplaySize = smallDisplaySizeProvider.getSmallDisplaySize();
            if (smallDisplaySize == null) {
                size = DEFAULT_SIZE;
            } else {
                size = smallDisplaySize;
            }
        } else {
            size = rawSize;
        }

        // Portrait sizes are swapped to landscape, e.g. 1080x2340 becomes 2340x1080.
        if (size.getHeight() > size.getWidth()) {
            return new Size(size.getHeight(), size.getWidth());
        }

        return size;
    }

    /**
     * Finds a display from a {@link DisplayManager}.
     *
     * @param preferActive Whether displays that are off are skipped in the first search.
     * @return The only display, or the largest display; if nothing is found among
     * active displays given that preferActive is {@code true}, the largest of all displays.
     */
    public Display getDisplay(final boolean preferActive) {
        final Display[] displays = displayManager.getDisplays();
        // A single display is returned without checking its state.
        if (displays.length == 1) {
            return displays[0];
        }

        // First get active display.
        Display result = findLargestDisplay(displays, preferActive);
        if (result == null && preferActive) {
            result = findLargestDisplay(displays, false);
        }

        if (result == null) {
            // Only reached when there are no displays, since any display with a non-negative area
            // beats the starting value of -1.
            throw new IllegalArgumentException(
                    "No display can be found from the input display manager!");
        }

        return result;
    }

    public final Display findLargestDisplay(final Display[] displays,
                                            final boolean ignoreOffDisplays) {
        int maxArea = -1;
        Display largestDisplay = null;

        for (final Display display : displays) {
            if (ignoreOffDisplays) {
                if (display.getState() == Display.STATE_OFF) {
                    continue;
                }
            }
            final Point currentSize = new Point();
            display.getRealSize(currentSize);

            final int currentWidth = currentSize.x;
            final int currentHeight = currentSize.y;
            // Strictly greater, so among equal areas the first display in the array wins.
            if (currentWidth * currentHeight > maxArea) {
                largestDisplay = display;
                maxArea = currentWidth * currentHeight;
            }
        }

        return largestDisplay;
    }

    /**
     * Returns a cached value of the size, if there is no cached value, it will get a new one.
     *
     * @return The cached screen capture size
     */
    public Size getCachedSize() {
        if (cachedSize != null) {
            return cachedSize;
        }

        cachedSize = getCaptureSize();

        return cachedSize;
    }

    /**
     * Call after a display change, since getCachedSize never recomputes once a value is stored.
     */
    public void refreshSize() {
        cachedSize = getCaptureSize();
    }
}
