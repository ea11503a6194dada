/*
 * Draws a stroke whose paint colour comes from a keyframed colour animation and can be tinted by
 * an optional colour filter supplied through a value callback. The constructor hands the stroke's
 * cap, join, miter limit, width, opacity and dash settings to the superclass, then registers the
 * colour animation on the owning base layer with this layer as its listener. addValueCallback
 * swaps the colour or filter source, and draw copies the current colour and filter into the
 * inherited paint before the superclass draws.
 */
package io.obdavia;

import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.model.layer.BaseLayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

public class ColorStrokeLayer extends BaseLayer2
{
    public final BaseLayer layer;
    public final String name;
    public final boolean hidden;
    public final Animatable2<Integer, Integer> colorAnimation;
    /**
     * Null until a COLOR_FILTER callback is set, and set back to null when that callback is
     * removed with a null callback.
     */
    public Animatable2<ColorFilter, ColorFilter> colorFilterAnimation;

    public ColorStrokeLayer(DrawingContext lottieDrawable, BaseLayer baseLayer, StrokeData stroke) {
        super(lottieDrawable, baseLayer, stroke.getCap().toPaintCap(), stroke.getJoin().toPaintJoin(), stroke.getMiterLimit(), stroke.getWidth(), stroke.getOpacity(), stroke.getDashOffset(), stroke.getDashPattern());
        this.layer = baseLayer;
        this.name = stroke.getName();
        this.hidden = stroke.isHidden();
        this.colorAnimation = stroke.getColor().toAnimation();
        // The animation is both listened to here and added to the base layer; addValueCallback
        // wires a new filter animation the same two ways.
        this.colorAnimation.addUpdateListener(this);
        baseLayer.addAnimation(colorAnimation);
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        // Compared by identity, so only the exact PropertyKeys constants select these branches;
        // every property still reaches the superclass first.
        if (property == PropertyKeys.COLOR) {
            this.colorAnimation.setValueCallback((ValueCallback<Integer>) callback);
        } else if (property == PropertyKeys.COLOR_FILTER) {
            // The old filter animation is taken off the base layer before being replaced, so
            // repeated calls leave at most one registered.
            if (this.colorFilterAnimation != null) {
                this.layer.removeAnimation(this.colorFilterAnimation);
            }
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new SimpleCallbackAnimation<>(callback);
                this.colorFilterAnimation.addUpdateListener(this);
                // This line registers the new filter animation on the base layer.
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden stroke returns before the superclass runs, so nothing of it is drawn.
        if (this.hidden) {
            return;
        }
        // Colour and filter go onto the paint before super.draw, which draws with that paint.
        this.paint.setColor(((IntegerKeyframeAnimation) this.colorAnimation).computeValue());
        if (this.colorFilterAnimation != null) {
            this.paint.setColorFilter(this.colorFilterAnimation.getValue());
        }
        super.draw(canvas, parentMatrix, parentAlpha);
    }
}
