/*
 * Lets a constraint layout be positioned in multiples of its own size: the getters report x and y
 * divided by width and height, and the setters place the layout at that fraction. When animations
 * are off, the fraction is only stored. When the size is still zero, a one-shot pre-draw listener
 * reapplies it once the layout is measured.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.obdavia.App;

public class FractionConstraintLayout extends ConstraintLayout {
    public float yFraction = 0f;
    public float xFraction = 0f;
    // listener that applies a fraction once the size of the layout is known
    public ViewTreeObserver.OnPreDrawListener preDrawListener = null;
    private ViewTreeObserver.OnPreDrawListener yPreDrawListener = null;

    public FractionConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FractionConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXFraction() {
        // A zero width means there has been no layout yet, and returning 0 avoids dividing by
        // zero. Otherwise, an x of 200 on a width of 400 gives 0.5.
        if (getWidth() == 0) {
            return 0;
        }

        return getX() / (float) getWidth();
    }

    public float getYFraction() {
        if (getHeight() == 0) {
            return 0;
        }

        return getY() / (float) getHeight();
    }

    public void setXFraction(float xFraction) {
        this.xFraction = xFraction;

        if (!App.areAnimationsEnabled()) {
            return;
        }

        // the width is still unknown before the first layout, so defer until the next draw
        if (getWidth() != 0) {
            // For example, a fraction of -1 places the layout one full width to the left of its
            // parent's origin.
            setX(getWidth() * xFraction);
        } else {
            if (preDrawListener == null) {
                // The lambda reads the field at draw time, so the latest requested fraction is
                // applied.
                preDrawListener = () -> applyXFractionOnPreDraw(this.xFraction);
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }
    }

    /**
     * Runs once before drawing: it unregisters itself, then repeats the setter now that the size
     * may be known, and returning true lets the draw go ahead.
     */
    private boolean applyXFractionOnPreDraw(float xFraction) {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        setXFraction(xFraction);

        return true;
    }

    public void setYFraction(float yFraction) {
        this.yFraction = yFraction;

        if (!App.areAnimationsEnabled()) {
            return;
        }

        if (getHeight() != 0) {
            setY(getHeight() * yFraction);
        } else {
            if (yPreDrawListener == null) {
                yPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(yPreDrawListener);
                        // Clearing the field lets a later call, made while the height is still
                        // zero, register a fresh listener.
                        yPreDrawListener = null;
                        setYFraction(FractionConstraintLayout.this.yFraction);

                        return true;
                    }
                };

                getViewTreeObserver().addOnPreDrawListener(yPreDrawListener);
            }
        }
    }
}
