/*
 * Produces an animated value from a callback instead of keyframes: the keyframe list is empty, and
 * every value request asks the callback to resolve the stored static value at the current
 * progress, with 1 as the end progress.
 */
package io.obdavia;

import java.util.Collections;

public class SimpleCallbackAnimation<K, A> extends BaseValueAnimation<K, A> {
    public final A staticValue;

    public SimpleCallbackAnimation(AnimationValueCallback<A> valueCallback) {
        this(valueCallback, null);
    }

    public SimpleCallbackAnimation(AnimationValueCallback<A> valueCallback, A staticValue) {
        super(Collections.emptyList());
        setValueCallback(valueCallback);
        this.staticValue = staticValue;
    }

    @Override
    public void setProgress(float f) {
        // Only stores the value; this override calls neither super nor any listener.
        progress = f;
    }

    @Override
    public A getValue() {
        // Passes staticValue as both start and end value, both frame times as 0, and the current
        // progress three times.
        return valueCallback.resolveValue(0f, 0f, staticValue, staticValue, getProgress(), getProgress(), getProgress());
    }

    @Override
    public A getKeyframeValue(AnimationKeyframe<K> keyframe, float f) {
        return getValue();
    }

    @Override
    public void notifyListeners() {
        // Listeners are notified only when a value callback is set.
        if (valueCallback != null) {
            super.notifyListeners();
        }
    }

    @Override
    public float getEndProgress() {
        return 1f;
    }
}
