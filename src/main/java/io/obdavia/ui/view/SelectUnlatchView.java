/*
 * Renders its child views into an offscreen bitmap, then paints that bitmap onto the real canvas
 * through a bitmap shader and a rounded rectangle, which rounds the corners. The bitmap is as wide
 * as the canvas and fillRatio times that width tall. Optional dimming and a stroked border are
 * drawn into the bitmap before it is copied. setUnlatchContent supplies fillRatio together with
 * the label and image, which are found in onFinishInflate; while fillRatio is zero, nothing is
 * drawn.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.obdavia.R;

public class SelectUnlatchView extends LinearLayout {

    public RectF bounds;
    public Path borderPath;
    public int cornerRadius;
    public Bitmap buffer;
    public Canvas bufferCanvas;
    public Paint borderPaint;
    public Paint fillPaint;
    public Paint dimPaint;
    public boolean dimmed = false;

    /**
     * Height as a fraction of width; a width of 600 and a ratio of 0.5 give a 300 px tall image.
     */
    public float fillRatio;

    public ImageView image;
    public TextView label;

    public SelectUnlatchView(Context context) {
        super(context);
        initPaints();
    }

    public SelectUnlatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SelectUnlatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Takes resource ids; needs onFinishInflate to have run, since label and image are only looked
     * up there.
     */
    public void setUnlatchContent(int labelId, int imageId, float fillRatio) {
        this.fillRatio = fillRatio;
        label.setText(getResources().getString(labelId));
        image.setImageResource(imageId);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing, children included, is drawn until a non-zero ratio is set.
        if(fillRatio == 0) {
            return;
        }

        // the view is drawn into an offscreen bitmap which is then painted with rounded corners
        if(buffer == null) {
            // The buffer, shader and bounds are built once from the first canvas width and ratio,
            // and later draws reuse them.
            buffer = Bitmap.createBitmap(canvas.getWidth(), (int) (canvas.getWidth() * fillRatio), Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            // CLAMP sampling means the rounded rectangle below reproduces the buffer one to one.
            fillPaint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getWidth() * fillRatio);
        }

        // Children render into the buffer rather than onto the real canvas.
        super.draw(bufferCanvas);

        if(dimmed) {
            // Covers the whole buffer with translucent black from dimPaint.
            bufferCanvas.drawRect(0, 0, canvas.getWidth(), canvas.getWidth() * fillRatio, dimPaint);
        }

        if(borderPath == null) {
            int x = canvas.getWidth();
            int y = (int) (canvas.getWidth() * fillRatio);

            borderPath = new Path();
            // Traced for width 600 and ratio 0.5: one stroke runs 28,0 → 600,0 → 600,300 → 0,300 →
            // 0,14, and a second runs 0,150 → 0,0 → 300,0.
            borderPath.moveTo(28, 0);
            borderPath.lineTo(x, 0);
            borderPath.lineTo(x, y);
            borderPath.lineTo(0, y);
            borderPath.lineTo(0, 14);
            borderPath.moveTo(0, y / 2);
            borderPath.lineTo(0, 0);
            borderPath.lineTo(x / 2, 0);
        }

        bufferCanvas.drawPath(borderPath, borderPaint);
        // Only this call reaches the real canvas; its corner radius rounds the buffered content.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        image = (ImageView) findViewById(R.id.unlatch_image);
        label = (TextView) findViewById(R.id.unlatch_name);
    }

    public final void initPaints() {
        // Clearing the flag makes the framework call draw on this ViewGroup instead of skipping
        // straight to dispatchDraw.
        setWillNotDraw(false);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.setup_round_corner_radius);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dimPaint = new Paint();
        dimPaint.setColor(0x73000000);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.unlatch_border_unselected));
        borderPaint.setStrokeWidth(14);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds the border path's corners with a radius 1.2 times the card corner radius.
        borderPaint.setPathEffect(new CornerPathEffect(cornerRadius * 1.2f));
        borderPaint.setAntiAlias(true);
    }

    /**
     * Takes a colour resource id, not a colour value, as does setTextColor.
     */
    public void setBorderColor(int color) {
        borderPaint.setColor(getResources().getColor(color));
        invalidate();
    }

    public void setDimmedImage(boolean dimmed) {
        this.dimmed = dimmed;
        invalidate();
    }

    public void setTextColor(int color) {
        this.label.setTextColor(getResources().getColor(color));
        invalidate();
    }
}
