/*
 * Draws and edits a value on a horizontal track between minValue and maxValue, and clamps it to
 * that range on every path in: setRange, setProgress and touch. toX and toValue convert between
 * value and pixel over the track, which is inset by the padding plus one thumb radius on each side
 * so the thumb stays inside the view. onDraw uses toX to draw the track, the highlighted span from
 * zero and the thumb. onTouchEvent uses toValue to turn a finger position into a new value, then
 * redraws and notifies the listener.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar over a range that may reach below zero (AdvancedCalibrationSlider uses
 * -90..90): the bar is drawn from the start point, zero, to the current value, and a drag reports
 * each new value to the listener.
 */
public class StartPointSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(StartPointSeekBar seekBar, double value);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The range is -100..100 until setRange is called; value starts at 0, the start point.
     */
    private double minValue = -100;
    private double maxValue = 100;
    private double value = 0;
    private OnSeekBarChangeListener listener;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(Color.DKGRAY);
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setRange(double min, double max) {
        minValue = min;
        maxValue = max;
        // Re-clamps the current value so a narrowed range cannot leave it outside, e.g. value 80
        // becomes 50 after setRange(-50, 50).
        value = clamp(value);
        invalidate();
    }

    public void setProgress(double progress) {
        value = clamp(progress);
        invalidate();
    }

    public double getProgress() {
        return value;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private double clamp(double v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private float thumbRadius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    /**
     * Linear map from range to track. With no padding, density 1 (radius 10) and width 200, the
     * track runs from 10 to 190, so in -90..90 the value 0 lands at 10 + 90/180*180 = 100.
     */
    private float toX(double v) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        return (float) (left + (v - minValue) / (maxValue - minValue) * width);
    }

    /**
     * Inverse of toX, clamped so touches beyond the track ends pin to min or max; with the same
     * numbers, x = 55 gives -90 + 45/180*180 = -45.
     */
    private double toValue(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        return clamp(minValue + (x - left) / width * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb's diameter plus vertical padding; the width is left to the
        // parent's spec.
        int height = (int) (2 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(toX(minValue), y, toX(maxValue), y, trackPaint);
        // clamp(0) makes the start point the nearest bound when the range excludes zero; the span
        // runs left or right of it depending on the value's sign.
        canvas.drawLine(toX(clamp(0)), y, toX(value), y, rangePaint);
        canvas.drawCircle(toX(value), y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag, then falls through so the
                // press itself already sets the value.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                value = toValue(event.getX());
                invalidate();
                if (listener != null) {
                    listener.onOnSeekBarValueChange(this, value);
                }
                return true;
            // Other actions get the default View handling.
            default:
                return super.onTouchEvent(event);
        }
    }
}
