/*
 * Produces the Path for one keyframe by interpolating its start and end ShapeData into the reused
 * tempShape, passing the result through any modifiers, and writing it into one reused Path.
 * Because both objects are reused, each call overwrites what the previous call returned.
 */
package io.obdavia;

import com.airbnb.lottie.model.content.ShapeData;

import com.airbnb.lottie.value.Keyframe;

import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimation extends Animatable2<ShapeData, Path> {

  public final ShapeData tempShape = new ShapeData();
  public final Path path = new Path();

  public List<ShapeModifier> modifiers;

  public PathKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
    super(keyframes);
  }

  public void setModifiers(List<ShapeModifier> modifiers) {
    this.modifiers = modifiers;
  }

  @Override
  public Path getValue(Keyframe<ShapeData> keyframe, float keyframeProgress) {
    ShapeData startValue = keyframe.startValue;
    ShapeData endValue = keyframe.endValue;

    tempShape.interpolate(startValue, endValue, keyframeProgress);
    ShapeData shape = tempShape;
    if (modifiers != null) {
      // Modifiers run from the last list entry to the first, each receiving the previous one's
      // output.
      for (int i = modifiers.size() - 1; i >= 0; i--) {
        shape = modifiers.get(i).modify(shape);
      }
    }
    MathHelper.toPath(shape, path);
    return path;
  }
}
