/*
 * Renders a selectable door-type tile with rounded corners. draw paints the normal view content
 * into an offscreen bitmap, optionally darkens it and strokes a border path over it. It then
 * paints that bitmap onto the real canvas through a BitmapShader inside a rounded rectangle. Tile
 * height is width times aspectRatio, set by setContent; until then nothing is drawn. The bitmap,
 * shader, bounds and border path are built on the first draw and reused; setDimmedImage,
 * setBorderColor and setTextColor change paint or view state and invalidate.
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

import io.obdavia.ColorIds;
import io.obdavia.DimenIds;
import io.obdavia.ViewIds;

public class OpenerSelectDoorTypeView extends LinearLayout {

	public ImageView iconView;
	public TextView labelView;
	public float aspectRatio;

	public boolean dimmed = false;

	public Path borderPath;

	public int cornerRadius;

	public Paint imagePaint;
	public Paint dimPaint;

	public RectF bounds;
	public Bitmap offscreenBitmap;
	public Canvas offscreenCanvas;
	public Paint borderPaint;

	public OpenerSelectDoorTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public OpenerSelectDoorTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public final void initPaints() {
		// ViewGroups skip their own drawing by default; clearing that flag makes the framework
		// call the overridden draw.
		this.setWillNotDraw(false);

		cornerRadius = getResources().getDimensionPixelSize(DimenIds.door_type_corner_radius);

		imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		dimPaint = new Paint();
		dimPaint.setColor(0x73000000);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(getResources().getColor(ColorIds.door_type_border));
		borderPaint.setStrokeWidth(14f);
		borderPaint.setDither(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		borderPaint.setStrokeCap(Paint.Cap.ROUND);
		// CornerPathEffect rounds the path's joints with a radius 1.2 times the corner radius.
		borderPaint.setPathEffect(new CornerPathEffect(cornerRadius * 1.2f));
		borderPaint.setAntiAlias(true);
	}

	/**
	 * Requires onFinishInflate to have run, since it uses labelView and iconView.
	 */
	public void setContent(int title, int icon, float aspectRatio) {
		this.aspectRatio = aspectRatio;
		labelView.setText(getResources().getString(title));
		iconView.setImageResource(icon);
	}

	@Override
	public void draw(Canvas canvas) {
		if(aspectRatio == 0) {
			return;
		}

		if(offscreenBitmap == null) {
			// Created once, from the width at the first draw. Example: width 400 and aspectRatio
			// 0.75 give a 400 by 300 bitmap and bounds.
			offscreenBitmap = Bitmap.createBitmap(getWidth(), (int) (getWidth() * aspectRatio), Bitmap.Config.ARGB_8888);
			offscreenCanvas = new Canvas(offscreenBitmap);

			imagePaint.setShader(new BitmapShader(offscreenBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			bounds = new RectF(0, 0, getWidth(), getWidth() * aspectRatio);
		}

		// Content goes into the bitmap rather than the screen canvas, so the rounded trim at the
		// end applies to children and border alike.
		super.draw(offscreenCanvas);

		if (dimmed)
			offscreenCanvas.drawRect(0, 0, getWidth(), getWidth() * aspectRatio, dimPaint);

		if(borderPath == null) {
			int width = getWidth();
			int height = (int) ((float)width * aspectRatio);
			borderPath = new Path();
			// The outline starts 28 px along the top, runs round the right, bottom and left edges
			// up to y 14. A second subpath then goes from mid-left up to the corner and along to
			// mid-top, covering the gap left at the top-left corner.
			borderPath.moveTo(28f, 0);
			borderPath.lineTo(width, 0);
			borderPath.lineTo(width, height);
			borderPath.lineTo(0, height);
			borderPath.lineTo(0, 14f);
			borderPath.moveTo(0, height / 2);
			borderPath.lineTo(0, 0);
			borderPath.lineTo(width / 2, 0);
		}
		offscreenCanvas.drawPath(borderPath, borderPaint);
		// Only this call reaches the screen; the shader samples the offscreen bitmap and the round
		// rect trims its corners.
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, imagePaint);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		this.iconView = (ImageView) findViewById(ViewIds.iv_door_type_icon);
		this.labelView = (TextView) findViewById(ViewIds.tv_door_type_label);
	}

	public void setDimmedImage(boolean dim) {
		dimmed = dim;
		invalidate();
	}

	/**
	 * Takes a color resource id, not a color value.
	 */
	public void setBorderColor(int colorId) {
		borderPaint.setColor(getResources().getColor(colorId));
		invalidate();
	}

	public void setTextColor(int colorId) {
		labelView.setTextColor(getResources().getColor(colorId));
		invalidate();
	}
}
