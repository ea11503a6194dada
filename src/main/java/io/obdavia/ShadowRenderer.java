/*
 * Paints soft shadows with gradient shaders: drawArcShadow fills a pie-shaped region with a radial
 * gradient, and drawRectShadow fills a band with a vertical linear gradient. setBaseColor derives
 * three shades from one color. Both draw methods copy those shades into static color and stop
 * arrays shared by every instance before building a shader. Both save the canvas, apply the
 * caller's matrix and restore it, and both change the RectF they are given.
 */
package io.obdavia;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public class ShadowRenderer {

  /**
   * Alphas passed with the shadow color to RP.k; the shade built with 68 also becomes the base
   * paint color.
   */
  private static final int COLOR_START_ALPHA = 68;
  private static final int COLOR_MID_ALPHA = 20;
  private static final int COLOR_END_ALPHA = 0;

  public static final float[] linearStops = {0f, 0.5f, 1f};
  public final Paint radialPaint;
  public final Paint linearPaint;
  public final Paint basePaint;
  public final Paint clearPaint;

  public static final float[] radialStops = {0f, 0f, 0.5f, 1f};
  public final Path arcPath = new Path();

  public int colorInner;
  public int colorMiddle;
  public int colorOuter;

  public static final int[] radialColors = new int[4];
  public static final int[] linearColors = new int[3];

  public ShadowRenderer() {
    this(Color.BLACK);
  }

  public ShadowRenderer(int shadowColor) {
    basePaint = new Paint();
    setBaseColor(shadowColor);
    clearPaint = new Paint();
    clearPaint.setColor(Color.TRANSPARENT);

    radialPaint = new Paint(Paint.DITHER_FLAG);
    radialPaint.setStyle(Paint.Style.FILL);
    linearPaint = new Paint(radialPaint);
  }

  public Paint getBasePaint() {
    return basePaint;
  }

  public void setBaseColor(int shadowColor) {
    colorOuter = RP.k(shadowColor, COLOR_START_ALPHA);
    colorMiddle = RP.k(shadowColor, COLOR_MID_ALPHA);
    colorInner = RP.k(shadowColor, COLOR_END_ALPHA);
    basePaint.setColor(colorOuter);
  }

  public void drawArcShadow(
      Canvas canvas, Matrix transform, RectF rect, int offsetEdge, float startAngle, float sweepAngle) {
    boolean drawShadowInsideClip;
    // A negative sweep takes the branch without the wedge path, outward growth or clip, and orders
    // the shades from inner to outer.
    if (sweepAngle < 0) {
      drawShadowInsideClip = true;
    } else {
      drawShadowInsideClip = false;
    }
    Path arcPath = this.arcPath;
    if (drawShadowInsideClip) {
      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = colorInner;
      radialColors[2] = colorMiddle;
      radialColors[3] = colorOuter;
    } else {
      arcPath.rewind();
      arcPath.moveTo(rect.centerX(), rect.centerY());
      arcPath.arcTo(rect, startAngle, sweepAngle);
      arcPath.close();

      // A negative inset grows rect by offsetEdge on every side, so a 100-wide rect with
      // offsetEdge 10 becomes 120 wide.
      float inset = -offsetEdge;
      rect.inset(inset, inset);

      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = colorOuter;
      radialColors[2] = colorMiddle;
      radialColors[3] = colorInner;
    }

    float radius = rect.width() / 2f;
    if (radius <= 0) {
      return;
    }
    // Example: radius 60 and offsetEdge 12 give stops 0, 0.8, 0.9 and 1, so the three shades span
    // the outer fifth of the radius.
    float innerMostRatio = 1f - (offsetEdge / radius);
    radialStops[1] = innerMostRatio;
    radialStops[2] = innerMostRatio + ((1f - innerMostRatio) / 2f);

    RadialGradient radialGradient =
        new RadialGradient(
            rect.centerX(), rect.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
    radialPaint.setShader(radialGradient);

    canvas.save();
    canvas.concat(transform);
    // Scales y by height over width; a 200 by 100 rect halves vertical distances and flattens the
    // circular gradient.
    canvas.scale(1, rect.height() / rect.width());
    if (!drawShadowInsideClip) {
      // Keep the shadow out of the arc area itself.
      canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
      canvas.drawPath(arcPath, clearPaint);
    }
    canvas.drawArc(rect, startAngle, sweepAngle, true, radialPaint);
    canvas.restore();
  }

  public void drawRectShadow(Canvas canvas, Matrix transform, RectF shadowBounds, int offsetEdge) {
    // Net effect: top moves up by offsetEdge and bottom stays, so top 100, bottom 200 and offset 8
    // give top 92, bottom 200.
    shadowBounds.bottom += offsetEdge;
    shadowBounds.offset(0, -offsetEdge);
    linearColors[0] = colorInner;
    linearColors[1] = colorMiddle;
    linearColors[2] = colorOuter;
    linearPaint.setShader(
        new LinearGradient(
            shadowBounds.left,
            shadowBounds.top,
            shadowBounds.left,
            shadowBounds.bottom,
            linearColors,
            linearStops,
            Shader.TileMode.CLAMP));
    canvas.save();
    canvas.concat(transform);
    canvas.drawRect(shadowBounds, linearPaint);
    canvas.restore();
  }
}
