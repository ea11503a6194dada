/*
 * Lottie drawing content that builds its outline path from a keyframe animation created from the
 * shape's parent. It registers that animation with the layer and listens for its value changes.
 * setContents collects the preceding simultaneous trim paths and any shape modifiers for the
 * animation. getPath caches the result: pathDirty true means the cached path is current, and any
 * animation or trim update clears it and invalidates the drawable.
 */
package io.obdavia;

import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeContentPath implements DrawingContent, Animatable2.AnimationListener {
  /**
   * Reused output path, reset and refilled each time it is rebuilt.
   */
  public final Path path = new Path();
  public final PathDrawableList trimPaths = new PathDrawableList();
  public final String name;
  public final boolean hidden;
  public final DrawingContext drawable;
  public final PathKeyframeAnimation content;

  /**
   * True while path holds a current result, and false when it must be rebuilt.
   */
  public boolean pathDirty;

  public ShapeContentPath(
      DrawingContext drawable, BaseLayer layer, ShapePath shape) {
    this.name = shape.getName();
    this.hidden = shape.isHidden();
    this.drawable = drawable;
    this.content = shape.getParent().createContent();

    // Registering with the layer lets the animation progress with the layer, and the update
    // listener then clears the cache on each change.
    layer.addAnimation(this.content);
    this.content.addUpdateListener(this);
  }

  /**
   * Clears the cache flag so the next getPath rebuilds, and asks the drawable to redraw.
   */
  private void invalidatePath() {
    pathDirty = false;
    drawable.invalidateSelf();
  }

  @Override
  public void onValueChanged() {
    invalidatePath();
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    List<ShapeModifier> pathGroups = null;

    for (int i = 0; i < contentsBefore.size(); i++) {
      Content content = contentsBefore.get(i);
      // Only trim paths of type SIMULTANEOUSLY are applied here, and this object listens to each
      // one so trim changes also clear the cache.
      if (content instanceof TrimPathContent
          && ((TrimPathContent) content).getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
        TrimPathContent trimPathContent = (TrimPathContent) content;
        trimPaths.add(trimPathContent);
        trimPathContent.addListener(this);
      } else if (content instanceof ShapeModifier) {
        // The list is created lazily, so setModifiers receives null when no modifier comes before
        // this content.
        if (pathGroups == null) {
          pathGroups = new ArrayList<>();
        }
        pathGroups.add((ShapeModifier) content);
      }
    }

    content.setModifiers(pathGroups);
  }

  @Override
  public Path getPath() {
    if (pathDirty) {
      return path;
    }

    path.reset();

    // A hidden shape caches an empty path.
    if (hidden) {
      pathDirty = true;
      return path;
    }

    Path fillPath = content.getPath();
    // When the animation has no path yet, an empty path is returned and the flag stays false, so
    // the next call tries again.
    if (fillPath == null) {
      return path;
    }

    path.set(fillPath);
    // EVEN_ODD fill is forced whatever fill type the source path had.
    path.setFillType(Path.FillType.EVEN_ODD);
    // Trims are applied after the fill type is set, and only then is the result marked current.
    trimPaths.drawAll(path);
    pathDirty = true;

    return path;
  }

}
