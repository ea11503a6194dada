/*
 * Adapts Animatable2 animation events to two overridable hooks. The callback object is built on
 * the first request and forwards start and end to onAnimationStart2 and onAnimationEnd2. Both
 * hooks do nothing unless a subclass overrides them.
 */
package io.obdavia;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public abstract class AnimationCallbackHolder {

    @Nullable
    public Animatable2.AnimationCallback animationCallback;

    /**
     * Returns the same instance on every later call, so one object can be registered with a
     * drawable and later unregistered from it.
     */
    public Animatable2.AnimationCallback getAnimationCallback() {
        if (animationCallback == null) {
            animationCallback = new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationStart(Drawable drawable) {
                    AnimationCallbackHolder.this.onAnimationStart2(drawable);
                }

                @Override
                public void onAnimationEnd(Drawable drawable) {
                    AnimationCallbackHolder.this.onAnimationEnd2(drawable);
                }
            };
        }
        return animationCallback;
    }
    public void onAnimationStart2(Drawable drawable) {

    }
    public void onAnimationEnd2(Drawable drawable) {
    }
}
