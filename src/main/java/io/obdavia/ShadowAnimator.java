/*
 * Drives a paint's shadow layer from five keyframe animations: color, opacity, angle, distance and
 * blur radius. Each animation is created from a ShadowConfig and added to the layer. The animator
 * listens to all five, so any value change marks it dirty and is forwarded to the outer listener.
 * applyToPaint then recomputes the shadow only if something changed since its last run. The
 * setters install per-frame value callbacks, and opacity callbacks are converted from percent to
 * alpha.
 */
package io.obdavia;

import android.graphics.Color;
import android.graphics.Paint;

public class ShadowAnimator implements KeyframeAnimation.Listener {
    public final KeyframeAnimation.Listener listener;
    public final KeyframeAnimation<Integer, Integer> color;
    public final KeyframeAnimation<Float, Float> opacity;
    public final KeyframeAnimation<Float, Float> angle;
    public final KeyframeAnimation<Float, Float> distance;
    public final KeyframeAnimation<Float, Float> blurRadius;
    /**
     * Starts true so the first applyToPaint always writes a shadow layer.
     */
    public boolean dirty = true;

    public ShadowAnimator(KeyframeAnimation.Listener listener, AnimatedLayer layer, ShadowConfig config) {
        this.listener = listener;
        this.color = config.getColor().createAnimation();
        this.color.addListener(this);
        layer.addAnimation(this.color);
        this.opacity = config.getOpacity().createAnimation();
        this.opacity.addListener(this);
        layer.addAnimation(this.opacity);
        this.angle = config.getAngle().createAnimation();
        this.angle.addListener(this);
        layer.addAnimation(this.angle);
        this.distance = config.getDistance().createAnimation();
        this.distance.addListener(this);
        layer.addAnimation(this.distance);
        this.blurRadius = config.getRadius().createAnimation();
        this.blurRadius.addListener(this);
        layer.addAnimation(this.blurRadius);
    }

    @Override
    public void onValueChanged() {
        this.dirty = true;
        this.listener.onValueChanged();
    }

    public void applyToPaint(Paint paint) {
        // Returns early when no animation has changed since the last call, leaving the paint's
        // current shadow layer untouched.
        if (!this.dirty) {
            return;
        }
        this.dirty = false;
        // degrees to radians
        double radians = this.angle.getValue().floatValue() * 0.017453292519943295;
        float distanceValue = this.distance.getValue().floatValue();
        // At angle 0 the shadow points straight up on screen: sin(0) * d = 0 and cos(pi) * d = -d,
        // so dx = 0 and dy = -d. At 90 degrees, dx = d and dy = cos(3pi/2) * d = 0.
        float dx = (float) Math.sin(radians) * distanceValue;
        float dy = (float) Math.cos(radians + 3.141592653589793) * distanceValue;
        int colorValue = this.color.getValue().intValue();
        // The rounded opacity becomes the alpha, replacing the color's own alpha, e.g. 127.5 gives
        // 128.
        int argb = Color.argb(Math.round(this.opacity.getValue().floatValue()), Color.red(colorValue),
                Color.green(colorValue), Color.blue(colorValue));
        paint.setShadowLayer(this.blurRadius.getValue().floatValue(), dx, dy, argb);
    }

    public void setColor(FrameValueCallback<Integer> callback) {
        this.color.setValueCallback(callback);
    }

    public void setAngle(FrameValueCallback<Float> callback) {
        this.angle.setValueCallback(callback);
    }

    public void setDistance(FrameValueCallback<Float> callback) {
        this.distance.setValueCallback(callback);
    }

    public void setOpacity(final FrameValueCallback<Float> callback) {
        if (callback == null) {
            this.opacity.setValueCallback(null);
        } else {
            // Wraps the caller's callback so that percent values become alpha, e.g. 50 gives 127.5
            // and 100 gives 255. A null from the caller stays null.
            this.opacity.setValueCallback(new FrameValueCallback<Float>() {
                @Override
                public Float getValue(FrameInfo<Float> frameInfo) {
                    Float value = (Float) callback.getValue(frameInfo);
                    // percent to 0..255 alpha
                    return value == null ? null : value * 2.55F;
                }
            });
        }
    }

    public void setBlurRadius(FrameValueCallback<Float> callback) {
        this.blurRadius.setValueCallback(callback);
    }
}
