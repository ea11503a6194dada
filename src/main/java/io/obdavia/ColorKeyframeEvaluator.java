package io.obdavia;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Interpolates gradient colors between keyframes.
 */
public class ColorKeyframeEvaluator extends CompositeSource<ColorGradient> {
    // Reused result so that no array is created for each interpolation.
    public final ColorGradient reusableColor;

    public ColorKeyframeEvaluator(List<Keyframe<ColorGradient>> keyframes) {
        super(keyframes);
        // Use the size of the first keyframe's start value for the arrays.
        ColorGradient baseColors = keyframes.get(0).startValue;
        // A null first start value gives zero-length arrays. An empty keyframe list fails at
        // get(0) above.
        int size = baseColors == null ? 0 : baseColors.size();
        this.reusableColor = new ColorGradient(new float[size], new int[size]);
    }

    @Override
    public ColorGradient getValue(Keyframe<ColorGradient> keyframe, float keyframeProgress) {
        // The same instance is returned on every call and overwritten by the next one, so callers
        // must copy it to keep it.
        reusableColor.interpolateFrom(keyframe.startValue, keyframe.endValue, keyframeProgress);
        return reusableColor;
    }
}
