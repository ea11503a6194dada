/*
 * Abstract Animatable2 base whose input and output types are both T, built from a keyframe list.
 */
package io.obdavia;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public abstract class CompositeSource<T> extends Animatable2<T, T> {

    public CompositeSource(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }

}
