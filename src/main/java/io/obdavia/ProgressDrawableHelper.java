/*
 * Restyles a ProgressBar's drawables from its XML attributes so that bitmap images are drawn as
 * tiled rounded rectangles, with progress layers clipped to show only the filled share.
 * applyAttributes reads both drawables and passes them through wrapDrawable, which recurses into
 * layer lists and icon holders. The indeterminate drawable also goes through
 * wrapAnimationDrawable, which wraps each animation frame. The first bitmap met while wrapping is
 * kept and exposed through getBitmap.
 */
package io.obdavia;

import androidx.appcompat.widget.TintTypedArray;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

public class ProgressDrawableHelper {

  /**
   * Order matters: indexes 0 and 1 in applyAttributes refer to these two entries.
   */
  public static final int[] ATTRS = new int[]{
          android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable
  };

  public final ProgressBar progressBar;
  /**
   * Set only once, by the first BitmapDrawable wrapped. It stays null if no bitmap drawable was
   * found.
   */
  public Bitmap bitmap;

  public ProgressDrawableHelper(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void applyAttributes(AttributeSet attrs, int defStyle) {
    Context context = this.progressBar.getContext();

    // Values come from the attribute set and the default style attribute; no default style
    // resource is passed.
    TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs, ATTRS, defStyle, 0);
    Drawable indeterminateDrawable = typedArray.getDrawable(0);
    if (indeterminateDrawable != null) {
      indeterminateDrawable = wrapAnimationDrawable(indeterminateDrawable);
      this.progressBar.setIndeterminateDrawable(indeterminateDrawable);
    }

    Drawable progressDrawable = typedArray.getDrawable(1);
    if (progressDrawable != null) {
      progressDrawable = wrapDrawable(progressDrawable, false);
      this.progressBar.setProgressDrawable(progressDrawable);
    }
    // Recycled only after both drawables are read, because the typed array cannot be used after
    // this call.
    typedArray.recycle();
  }

  public final Shape createRoundedShape() {
    // Eight values give an x and y radius for each of the four corners, so every corner is rounded
    // by 5 pixels both ways. No inner cutout is used.
    float[] outerRadii = new float[]{5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f};
    return new RoundRectShape(outerRadii, null, null);
  }

  public Drawable wrapDrawable(Drawable drawable, boolean wrapInClip) {
    // An icon holder is wrapped in place: its icon is replaced and the holder itself is returned.
    // When the icon is null, the holder falls through to the end and is returned unchanged.
    if (drawable instanceof IconHolder) {
      final IconHolder iconHolder = (IconHolder) drawable;
      Drawable icon = iconHolder.getIcon();
      if (icon != null) {
        icon = wrapDrawable(icon, wrapInClip);
        iconHolder.setIcon(icon);
        return drawable;
      }
    } else if (drawable instanceof LayerDrawable) {
      LayerDrawable layerDrawable = (LayerDrawable) drawable;
      final int numberOfLayers = layerDrawable.getNumberOfLayers();
      final Drawable[] wrappedDrawables = new Drawable[numberOfLayers];

      for (int layoutIndex = 0; layoutIndex < numberOfLayers; layoutIndex++) {
        final int id = layerDrawable.getId(layoutIndex);

        // Only the progress and secondary progress layers are clipped, so their visible width
        // follows the bar's level; other layers are drawn whole.
        final boolean isProgressLayer = (id == android.R.id.progress) || (id == android.R.id.secondaryProgress);

        wrappedDrawables[layoutIndex] = wrapDrawable(layerDrawable.getDrawable(layoutIndex), isProgressLayer);
      }

      // The new layer list gets each original id back so the ProgressBar can still find its
      // progress layers by id. It also gets each layer's layout so the layers sit where they did
      // before.
      final LayerDrawable wrappedLayerDrawable = new LayerDrawable(wrappedDrawables);
      for (int layerIndex = 0; layerIndex < numberOfLayers; layerIndex++) {
        wrappedLayerDrawable.setId(layerIndex, layerDrawable.getId(layerIndex));
        LayerStateCopier.copyLayerProperties(layerDrawable, wrappedLayerDrawable, layerIndex);
      }

      return wrappedLayerDrawable;
    } else if (drawable instanceof BitmapDrawable) {
      BitmapDrawable bitmapOriginalDrawable = (BitmapDrawable) drawable;
      final Bitmap bitmap = bitmapOriginalDrawable.getBitmap();

      if (this.bitmap == null) {
        this.bitmap = bitmap;
      }

      final Shape roundedShape = createRoundedShape();

      final ShapeDrawable bitmapShapeDrawable = new ShapeDrawable(roundedShape);
      // REPEAT tiles the bitmap along the width. CLAMP repeats the edge pixels downward if the
      // shape is taller than the bitmap.
      final Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
      bitmapShapeDrawable.getPaint().setShader(shader);
      // Any color filter on the original paint is carried over to the new paint.
      bitmapShapeDrawable.getPaint().setColorFilter(bitmapOriginalDrawable.getPaint().getColorFilter());

      // Progress layers are clipped horizontally from the left
      if (wrapInClip) {
        // With LEFT gravity, a level of 5000 out of 10000 shows the left half of the shape, and
        // level 0 shows none of it.
        return new ClipDrawable(bitmapShapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
      }

      return bitmapShapeDrawable;
    }

    return drawable;
  }

  public final Drawable wrapAnimationDrawable(Drawable drawable) {
    if (drawable instanceof AnimationDrawable) {
      final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
      final int numberOfFrames = animationDrawable.getNumberOfFrames();
      final AnimationDrawable m_Animation = new AnimationDrawable();
      m_Animation.setOneShot(animationDrawable.isOneShot());
      for (int frame = 0; frame < numberOfFrames; frame++) {
        Drawable frameDrawable = wrapDrawable(animationDrawable.getFrame(frame), true);
        // Each frame is wrapped in a ClipDrawable, so its level is set to 10000 to show the full
        // width; at level 0 it would draw nothing.
        frameDrawable.setLevel(10000);
        m_Animation.addFrame(frameDrawable, animationDrawable.getDuration(frame));
      }
      m_Animation.setLevel(10000);
      drawable = m_Animation;
    }
    // Any drawable that is not an AnimationDrawable is returned as it came in.
    return drawable;
  }

  public static class LayerStateCopier {

    /**
     * Copies gravity, explicit size and every inset, the start and end ones included, for one
     * layer index. The layer id is set by the caller, not here.
     */
    public static void copyLayerProperties(LayerDrawable originalLayerDrawable, LayerDrawable destinationLayerDrawable, int layerIndex) {
      destinationLayerDrawable.setLayerGravity(layerIndex, originalLayerDrawable.getLayerGravity(layerIndex));
      destinationLayerDrawable.setLayerWidth(layerIndex, originalLayerDrawable.getLayerWidth(layerIndex));
      destinationLayerDrawable.setLayerHeight(layerIndex, originalLayerDrawable.getLayerHeight(layerIndex));
      destinationLayerDrawable.setLayerInsetLeft(layerIndex, originalLayerDrawable.getLayerInsetLeft(layerIndex));
      destinationLayerDrawable.setLayerInsetRight(layerIndex, originalLayerDrawable.getLayerInsetRight(layerIndex));
      destinationLayerDrawable.setLayerInsetTop(layerIndex, originalLayerDrawable.getLayerInsetTop(layerIndex));
      destinationLayerDrawable.setLayerInsetBottom(layerIndex, originalLayerDrawable.getLayerInsetBottom(layerIndex));
      destinationLayerDrawable.setLayerInsetStart(layerIndex, originalLayerDrawable.getLayerInsetStart(layerIndex));
      destinationLayerDrawable.setLayerInsetEnd(layerIndex, originalLayerDrawable.getLayerInsetEnd(layerIndex));
    }
  }
}
