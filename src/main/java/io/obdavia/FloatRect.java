/*
 * Abstract rectangle defined by four float edges that subclasses supply.
 */
package io.obdavia;

public abstract class FloatRect implements FloatRectSource {
    /**
     * Reads the source's edges once, in left, top, right, bottom order, and passes them to a new
     * SimpleFloatRect.
     */
    public static FloatRectSource copyOf(FloatRectSource floatRectSource) {
        return new SimpleFloatRect(floatRectSource.getLeft(),
                                   floatRectSource.getTop(),
                                   floatRectSource.getRight(),
                                   floatRectSource.getBottom());
    }

    @Override
    public abstract float getTop();

    @Override
    public abstract float getBottom();

    @Override
    public abstract float getRight();

    @Override
    public abstract float getLeft();
}
