/*
 * Exposes the ScrollView's position as fractions of its size so an animator can slide it by whole
 * widths or heights. Each setter records the fraction and, while App.isAnimationEnabled() holds,
 * sets x or y to size times fraction, waiting for the next pre-draw pass when the size is still 0.
 * Getters return getX() or getY() divided by size, or 0 when the size is 0.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import io.obdavia.App;

public class FractionScrollView extends ScrollView {

    private float yFraction = 0.0F;
    private float xFraction = 0.0F;
    /**
     * One listener slot per axis, checked for null before another is added.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;
    private ViewTreeObserver.OnPreDrawListener yPreDrawListener = null;

    public FractionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getXFraction() {
        return this.getWidth() == 0 ? 0 : (this.getX() / (float)this.getWidth());
    }

    public float getYFraction() {
        return this.getHeight() == 0 ? 0 : (this.getY() / (float)this.getHeight());
    }

    public void setXFraction(float xFraction) {
        this.xFraction = xFraction;
        if (!App.isAnimationEnabled())
            return;
        if (this.getWidth() != 0) {
            // Example: width 720 and fraction 1.0 give x of 720, one full width.
            this.setX(this.getWidth() * xFraction);
        } else if (preDrawListener == null) {
            // Not measured yet: apply the fraction right before the next draw
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing before applying keeps this callback from running on every later
                    // frame.
                    getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    // Reads the field so the newest X fraction set before measuring is applied;
                    // returning true lets the frame draw.
                    setXFraction(FractionScrollView.this.xFraction);
                    return true;
                }
            };
            this.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    public void setYFraction(float yFraction) {
        this.yFraction = yFraction;
        if (!App.isAnimationEnabled())
            return;
        if (this.getHeight() != 0) {
            // Changes the view's position in its parent, not how far its content is scrolled.
            this.setY(this.getHeight() * yFraction);
        } else if (yPreDrawListener == null) {
            // Not measured yet: apply the latest fraction right before the next draw
            yPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(yPreDrawListener);
                    // Cleared so a later call made while the height is 0 can schedule a new
                    // deferred apply.
                    yPreDrawListener = null;
                    setYFraction(FractionScrollView.this.yFraction);
                    return true;
                }
            };
            this.getViewTreeObserver().addOnPreDrawListener(yPreDrawListener);
        }
    }
}
