/*
 * Draws a solid-colour rectangle layer whose width, height and colour come from the layer model.
 * getBounds maps the model rectangle through the inherited bounds matrix. draw combines the
 * colour's alpha, the parent alpha and the transform opacity into one paint alpha. It then maps
 * the four corners through the parent matrix and fills the resulting path. A colour-filter
 * callback set through addValueCallback is wrapped in an animation whose value draw applies.
 */
package io.obdavia;

import com.airbnb.lottie.model.layer.BaseLayer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class RectangleFillContent extends BaseLayer {
  public final RectF rect = new RectF();
  public final Paint paint = new ClampedAlphaPaint();
  public final LayerModel fill;
  public Animatable2<ColorFilter, ColorFilter> colorFilterAnimation;
  /**
   * Holds the four corners as x, y pairs in clockwise order from the origin and is reused on each
   * draw.
   */
  public final float[] points = new float[8];
  public final Path path = new Path();

  public RectangleFillContent(DrawingContext d, LayerModel fill) {
    super(d, fill);
    this.fill = fill;

    this.paint.setAlpha(0);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(fill.getSolidColor());
  }

  @Override
  public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    super.getBounds(outBounds, parentMatrix, applyParents);
    this.rect.set(0.0F, 0.0F, (float)this.fill.getSolidWidth(), (float)this.fill.getSolidHeight());
    this.boundsMatrix.mapRect(this.rect);
    outBounds.set(this.rect);
  }

  @Override
  public <T> void addValueCallback(T property, ValueCallback<T> callback) {
    super.addValueCallback(property, callback);
    // The key is compared by reference, so only the COLOR_FILTER constant itself matches. A null
    // callback drops the filter animation.
    if (property == PropertyKeys.COLOR_FILTER) {
      if (callback == null) {
        this.colorFilterAnimation = null;
      } else {
        this.colorFilterAnimation = new SimpleCallbackAnimation<>(callback);
      }
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    int alpha = Color.alpha(this.fill.getSolidColor());
    if (alpha != 0) {
      // Opacity is a percentage and a missing one counts as 100. For example, parentAlpha 255,
      // colour alpha 128 and opacity 50 give 1 × 0.502 × 0.5 × 255, about 64.
      int adjustedAlpha =
          (int)
              (((float) parentAlpha / 255.0F)
                  * ((float) alpha
                      / 255.0F
                      * (float)
                              (this.transform.getOpacity() == null
                                  ? 100
                                  : ((Integer) this.transform.getOpacity().getValue())
                                      .intValue())
                          / 100.0F)
                  * 255.0F);
      this.paint.setAlpha(adjustedAlpha);
      if (this.colorFilterAnimation != null) {
        this.paint.setColorFilter(this.colorFilterAnimation.getValue());
      }

      // The int cast truncates, so a very faint result becomes 0 and nothing is drawn, even though
      // the paint alpha was already updated.
      if (adjustedAlpha > 0) {
        this.points[0] = 0.0F;
        this.points[1] = 0.0F;
        this.points[2] = (float)this.fill.getSolidWidth();
        this.points[3] = 0.0F;
        this.points[4] = (float)this.fill.getSolidWidth();
        this.points[5] = (float)this.fill.getSolidHeight();
        this.points[6] = 0.0F;
        this.points[7] = (float)this.fill.getSolidHeight();
        // Drawing maps the corners with parentMatrix, while getBounds uses boundsMatrix, so the
        // drawn position follows the caller's matrix.
        parentMatrix.mapPoints(this.points);
        this.path.reset();
        this.path.moveTo(this.points[0], this.points[1]);
        this.path.lineTo(this.points[2], this.points[3]);
        this.path.lineTo(this.points[4], this.points[5]);
        this.path.lineTo(this.points[6], this.points[7]);
        // The path returns to the first corner before closing. The result is a rectangle, or a
        // general quadrilateral if the matrix rotates or skews.
        this.path.lineTo(this.points[0], this.points[1]);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
      }
    }
  }
}
