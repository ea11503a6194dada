/*
 * Draws the image view's normal content into an offscreen bitmap sized width by width times
 * aspectRatio, optionally darkens it, strokes a border path over it, and then paints that bitmap
 * onto the real canvas through a shader clipped to a rounded rectangle. The offscreen bitmap, its
 * canvas, the shader, the bounds and the border path are created on the first draw and reused on
 * every later one. setBorderColor and setDimmedImage only change paint or flag state and
 * invalidate, so the next draw picks the change up.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import io.obdavia.DimenIds;
import io.obdavia.StyleableAttrs;

public class RoundCornerImageView extends AppCompatImageView {

    public int cornerRadius;
    public Paint bitmapPaint;
    public RectF bounds;
    /**
     * Height-to-width ratio read from the layout attribute, default 1 (square); a 400 px wide view
     * with 0.75 gets a 400 by 300 px offscreen bitmap and bounds.
     */
    public float aspectRatio;
    public Paint dimPaint;
    public Paint borderPaint;
    public boolean dimmed = false;
    public Path borderPath;

    public Bitmap offscreenBitmap;
    public Canvas offscreenCanvas;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.roundCornerImageView, 0, 0);
        aspectRatio = styledAttributes.getFloat( StyleableAttrs.roundCornerImageViewAspectRatio, 1);
        styledAttributes.recycle();
        initPaints();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.roundCornerImageView, defStyleAttr, 0);
        aspectRatio = styledAttributes.getFloat(StyleableAttrs.roundCornerImageViewAspectRatio, 1);
        styledAttributes.recycle();
        initPaints();
    }

    private void initPaints() {
        setWillNotDraw(false);
        cornerRadius = getResources().getDimensionPixelSize(DimenIds.cornerRadius);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dimPaint = new Paint();
        // Translucent black, drawn over the whole offscreen image when dimmed is true.
        dimPaint.setColor(0x73000000);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The border starts fully transparent, so no border shows until setBorderColor supplies a
        // colour.
        borderPaint.setColor(this.getResources().getColor(android.R.color.transparent));
        borderPaint.setStrokeWidth(13);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds the corners of the stroked path with a radius of 1.2 times cornerRadius.
        borderPaint.setPathEffect(new CornerPathEffect(1.2f * cornerRadius));
        borderPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        if(offscreenBitmap == null) {
            offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), (int)(canvas.getWidth() * aspectRatio), Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap);

            // The shader samples offscreenBitmap, so whatever is drawn into offscreenCanvas is
            // what bitmapPaint later paints; CLAMP on both axes repeats the edge pixels outside
            // the bitmap.
            bitmapPaint.setShader(new BitmapShader(offscreenBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getWidth() * aspectRatio);
        }
        // The view's own rendering goes to the offscreen canvas, not the supplied one; only the
        // rounded rectangle drawn at the end reaches the screen.
        super.draw(offscreenCanvas);
        if(dimmed) {
            // Dimming is drawn after the content and before the border, so the border itself is
            // not darkened.
            offscreenCanvas.drawRect(0, 0, canvas.getWidth(), canvas.getWidth() * aspectRatio, dimPaint);
        }
        if(borderPath == null) {
            int width = canvas.getWidth();
            int height = (int) (width * aspectRatio);

            borderPath = new Path();
            // One subpath runs clockwise from (26, 0) along the top, right, bottom and left edges
            // up to (0, 13); a second runs from the middle of the left edge through the top-left
            // corner to the middle of the top edge, so that corner gets a continuous stroke.
            borderPath.moveTo(26, 0);
            borderPath.lineTo(width, 0);
            borderPath.lineTo(width, height);
            borderPath.lineTo(0, height);
            borderPath.lineTo(0, 13);
            borderPath.moveTo(0, height / 2);
            borderPath.lineTo(0, 0);
            borderPath.lineTo(width / 2, 0);
        }
        offscreenCanvas.drawPath(borderPath, borderPaint);
        // The rounded rectangle is filled from the bitmap shader, so the corners outside
        // cornerRadius are left unpainted.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bitmapPaint);
    }

    public void setBorderColor(int colorId) {
        borderPaint.setColor(this.getResources().getColor(colorId));
        this.invalidate();
    }

    public void setDimmedImage(boolean dimmed) {
        this.dimmed = dimmed;
        this.invalidate();
    }
}
