/*
 * Lottie keyframe animation for integer colors. For the current keyframe it either takes a value
 * from an attached value callback or blends the start and end colors with GammaEvaluator at the
 * clamped progress.
 */
package io.obdavia;

import com.airbnb.lottie.utils.GammaEvaluator;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class GammaColorKeyframeAnimation extends KeyframeAnimation<Integer> {
    public GammaColorKeyframeAnimation(List<Keyframe<Integer>> list) {
        super(list);
    }

    public int computeValue() {
        return interpolateValue(getCurrentKeyframe(), getInterpolatedCurrentKeyframeProgress());
    }

    public int interpolateValue(Keyframe<Integer> keyframe, float progress) {
        // Both colors are required even when a value callback is set, because this check runs
        // first.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (this.valueCallback != null) {
            Integer value = this.valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, progress, getLinearCurrentKeyframeProgress(), getProgress());
            if (value != null) {
                return value.intValue();
            }
        }
        // Progress outside 0..1 is clamped, so 1.3 is treated as 1 and -0.2 as 0.
        return GammaEvaluator.evaluate(MiscUtils.clamp(progress, 0.0f, 1.0f), keyframe.startValue.intValue(), keyframe.endValue.intValue());
    }

    @Override // io.obdavia.KeyframeAnimation
    public Integer getValue(Keyframe<Integer> keyframe, float progress) {
        return Integer.valueOf(interpolateValue(keyframe, progress));
    }
}
