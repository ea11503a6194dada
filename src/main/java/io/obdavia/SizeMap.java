/*
 * Holds a primary, a secondary and a tertiary Size plus four Integer-keyed Size maps, built
 * through create as a SizeMapImpl. Each lookup helper autoboxes its int and reads one map,
 * returning null when the key is absent.
 */
package io.obdavia;

import android.util.Size;

import java.util.Map;

public abstract class SizeMap {

    public static SizeMap create(
            Size sizeA,
            Map<Integer, Size> sizeB,
            Size sizeC,
            Map<Integer, Size> sizeD,
            Size sizeE,
            Map<Integer, Size> sizeF,
            Map<Integer, Size> sizeG) {
        return new SizeMapImpl(sizeA, sizeB, sizeC, sizeD, sizeE, sizeF, sizeG);
    }


    /**
     * Reads getSizeMapA; the format, class and state lookups read maps B, C and D the same way.
     */
    public Size getSizeForKey(int key) {
        return getSizeMapA().get(key);
    }

    public abstract Size getPrimarySize();

    public abstract Map<Integer, Size> getSizeMapA();

    public abstract Size getSecondarySize();

    public abstract Size getTertiarySize();

    public abstract Map<Integer, Size> getSizeMapB();

    public Size getSizeForFormat(int format) {
        return getSizeMapB().get(format);
    }

    public Size getSizeForClass(int keyClass) {
        return getSizeMapC().get(keyClass);
    }

    public abstract Map<Integer, Size> getSizeMapC();

    public Size getSizeForState(int state) {
        return getSizeMapD().get(state);
    }

    public abstract Map<Integer, Size> getSizeMapD();

}
