/*
 * Custom view that draws a connection diagram: a ring of arc segments, labelled icons at the
 * ring's top, bottom and right, and a stack of four tinted bitmaps on its left edge. Setup runs in
 * a fixed order. onFinishInflate creates every paint and bitmap, onMeasure derives the ring radius
 * and bounds from the primary icon, and onDraw uses all of them. The view must come from a layout,
 * because the constructors only store the context. setIcon, showState and setColorState change the
 * flags, bitmaps and paints that onDraw reads, then request a redraw.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import io.obdavia.RemoteConnectionType;
import io.obdavia.DeviceTypes;
import io.obdavia.DrawableRes;
import io.obdavia.StringRes;

public class ConnectionStateView extends View {

	/**
	 * Kept for resource lookups in showState, setColorState and onFinishInflate.
	 */
	public Context context;

	/**
	 * Set in onFinishInflate; onDraw uses it to size text at 12dp.
	 */
	public float density;

	// layered icon paints
	public Paint iconPaint1;
	/**
	 * All four icon paints draw one of the four stacked left bitmaps into the same rect, so each
	 * layer can be tinted on its own.
	 */
	public Paint iconPaint2;
	public Paint iconPaint3;
	public Paint iconPaint4;

	// arc paints
	public Paint outerArcPaint;
	/**
	 * Each paint is named after the start angle of the arc it strokes; setColorState cases 2, 3
	 * and 4 recolour them. basePaint strokes the single arc drawn when no connection option is
	 * set.
	 */
	public Paint arc280Paint;
	public Paint arc347Paint;
	public Paint arc403Paint;
	public Paint basePaint;

	// bridge icons paint
	public Paint badgePaint1;
	/**
	 * Same four-layer scheme as the icon paints, used for the smaller copy of the stack that is
	 * drawn only when bridge is set. setColorState case 4 tints them.
	 */
	public Paint badgePaint2;
	public Paint badgePaint3;
	public Paint badgePaint4;

	// arcs options
	public boolean builtInWifi = false;
	/**
	 * setIcon only sets these flags to true, and nothing here resets them. More than one can be
	 * true, and onDraw then draws each matching arc set over the others.
	 */
	public boolean bridge = false;
	public boolean thread = false;

	// icons
	public Bitmap primaryIcon;
	public Bitmap topIcon;
	public Bitmap statusIcon;
	public Bitmap topLeftIcon;
	public Bitmap midLeftIcon;
	public Bitmap lowerLeftIcon;
	public Bitmap bottomLeftIcon;
	public Bitmap wifiBadge;
	public Bitmap bridgeBadge;
	public Bitmap threadBadge;

	public Paint bitmapPaint;
	/**
	 * SRC_IN replaces each bitmap's colour with the filter colour and keeps its alpha.
	 * setColorState compares its color argument against these same three values to pick a filter.
	 */
	public PorterDuffColorFilter activeFilter = new PorterDuffColorFilter(-13158601, PorterDuff.Mode.SRC_IN);
	public PorterDuffColorFilter warningFilter = new PorterDuffColorFilter(-79041, PorterDuff.Mode.SRC_IN);
	public PorterDuffColorFilter errorFilter = new PorterDuffColorFilter(-11023474, PorterDuff.Mode.SRC_IN);

	public TextPaint textPaint;
	/**
	 * Null until onFinishInflate; onMeasure sizes it, and bounds holds its integer copy for icon
	 * placement.
	 */
	public RectF arcBounds = null;
	public Rect bounds = new Rect();
	/**
	 * This is the ring radius in pixels, not its diameter, since arcBounds spans the centre plus
	 * or minus arcSize.
	 */
	public int arcSize = 0;
	public String statusText = "";

	/**
	 * Reused on every draw of the left bitmap stacks instead of allocating new rects.
	 */
	public Rect iconDestRect = new Rect();
	public Rect iconSrcRect = new Rect();

	public ConnectionStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public ConnectionStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Picks the status bitmap by the variant of state and falls back to the "other" icon. It also
	 * re-decodes the three badges on every call.
	 */
	public void showState(int state, String statusText) {
		this.statusText = statusText;
		int statusIconId = DrawableRes.connection_status_other;
		if (DeviceTypes.Companion.isPrimaryVariant(state))
			statusIconId = DrawableRes.connection_status_primary;
		else if (DeviceTypes.Companion.isSecondaryVariant(state))
			statusIconId = DrawableRes.connection_status_secondary;
		// onDraw reads this bitmap's width and height afresh, so a different-sized icon shifts its
		// own placement.
		statusIcon = BitmapFactory.decodeResource(context.getResources(), statusIconId);
		wifiBadge = BitmapFactory.decodeResource(context.getResources(), DrawableRes.badge_wifi);
		bridgeBadge = BitmapFactory.decodeResource(context.getResources(), DrawableRes.badge_bridge);
		threadBadge = BitmapFactory.decodeResource(context.getResources(), DrawableRes.badge_thread);
		invalidate();
	}

	/**
	 * all selects the target. 0 recolours every arc, dashes them and sets every icon and badge
	 * paint to the active filter. 1 covers the two outer arcs and the left stack, 2 and 3 cover
	 * one arc each, and 4 covers the 403° arcs and the badge stack. Any other value only redraws.
	 */
	public void setColorState(int all, int color) {
		Resources r = context.getResources();
		// Dashes and gaps are each 10dp; at density 2 that is 20px on and 20px off.
		float dashSize = 10 * r.getDisplayMetrics().density;
		PathEffect dashedLinePathEffect = new DashPathEffect(new float[] {dashSize, dashSize}, 0);

		switch (all) {
			case 0:
				outerArcPaint.setColor(color);
				arc280Paint.setColor(color);
				arc347Paint.setColor(color);
				arc403Paint.setColor(color);
				basePaint.setColor(color);

				outerArcPaint.setPathEffect(dashedLinePathEffect);
				arc280Paint.setPathEffect(dashedLinePathEffect);
				arc347Paint.setPathEffect(dashedLinePathEffect);
				arc403Paint.setPathEffect(dashedLinePathEffect);
				basePaint.setPathEffect(dashedLinePathEffect);

				// In case 0 the filters are always the active one, whatever color is passed.
				iconPaint2.setColorFilter(activeFilter);
				iconPaint3.setColorFilter(activeFilter);
				iconPaint4.setColorFilter(activeFilter);

				badgePaint2.setColorFilter(activeFilter);
				badgePaint3.setColorFilter(activeFilter);
				badgePaint4.setColorFilter(activeFilter);
				iconPaint1.setColorFilter(activeFilter);
				badgePaint1.setColorFilter(activeFilter);
				break;
			case 1:
				outerArcPaint.setColor(color);
				// Only the active colour gives a dashed arc; any other colour makes it solid.
				// Colours other than the three filter values change the arc but leave the icon
				// filters as they were.
				outerArcPaint.setPathEffect(color == -13158601 ? dashedLinePathEffect : null);
				if (color == -13158601) {
					iconPaint2.setColorFilter(activeFilter);
					iconPaint3.setColorFilter(activeFilter);
					iconPaint4.setColorFilter(activeFilter);
					iconPaint1.setColorFilter(activeFilter);
				} else if (color == -79041) {
					iconPaint2.setColorFilter(warningFilter);
					iconPaint3.setColorFilter(warningFilter);
					iconPaint4.setColorFilter(activeFilter);
					iconPaint1.setColorFilter(null);
				} else if (color == -11023474) {
					iconPaint2.setColorFilter(errorFilter);
					iconPaint3.setColorFilter(errorFilter);
					iconPaint4.setColorFilter(errorFilter);
					iconPaint1.setColorFilter(null);
				}
				break;
			case 2:
				arc280Paint.setColor(color);
				arc280Paint.setPathEffect(color == -13158601 ? dashedLinePathEffect : null);
				break;
			case 3:
				arc347Paint.setColor(color);
				arc347Paint.setPathEffect(color == -13158601 ? dashedLinePathEffect : null);
				break;
			case 4:
				arc403Paint.setColor(color);
				arc403Paint.setPathEffect(color == -13158601 ? dashedLinePathEffect : null);

				if (color == -13158601) {
					badgePaint2.setColorFilter(activeFilter);
					badgePaint3.setColorFilter(activeFilter);
					badgePaint4.setColorFilter(activeFilter);
					badgePaint1.setColorFilter(activeFilter);
				} else if (color == -79041) {
					badgePaint2.setColorFilter(warningFilter);
					badgePaint3.setColorFilter(warningFilter);
					badgePaint4.setColorFilter(activeFilter);
					badgePaint1.setColorFilter(null);
				} else if (color == -11023474) {
					badgePaint2.setColorFilter(errorFilter);
					badgePaint3.setColorFilter(errorFilter);
					badgePaint4.setColorFilter(errorFilter);
					badgePaint1.setColorFilter(null);
				}
				break;
		}
		// Invalidates the full view, since a single call can change arcs and icons anywhere on the
		// ring.
		invalidate(0, 0, getWidth(), getHeight());
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 12dp rounded to pixels; density 3 gives 36.5, which truncates to 36.
		int px = (int) (12 * density + 0.5f);
		textPaint.setTextSize(px);
		// Angles are degrees clockwise from three o'clock. The segments run 102–175 and 187–260,
		// leaving a 12° gap between them, then 280–318.
		canvas.drawArc(arcBounds, 102, 73, false, outerArcPaint);
		canvas.drawArc(arcBounds, 187, 73, false, outerArcPaint);
		canvas.drawArc(arcBounds, 280, 38, false, arc280Paint);

		// The base arc runs from 347 to 441, that is through 360 to 81°, so the ring ends 21°
		// short of 102. Each option splits that span: 347–381 and 403–440 (start 403 is 43°).
		// Bridge also splits 403–418 and 428–439 in two.
		if (!builtInWifi && !bridge && !thread)
			canvas.drawArc(arcBounds, 347, 94, false, basePaint);
		if (builtInWifi) {
			canvas.drawArc(arcBounds, 347, 34, false, arc347Paint);
			canvas.drawArc(arcBounds, 403, 37, false, arc403Paint);
		}
		if (bridge) {
			canvas.drawArc(arcBounds, 347, 34, false, arc347Paint);
			canvas.drawArc(arcBounds, 403, 15, false, arc403Paint);
			canvas.drawArc(arcBounds, 428, 11, false, arc403Paint);
		}
		if (thread) {
			canvas.drawArc(arcBounds, 347, 34, false, arc347Paint);
			canvas.drawArc(arcBounds, 403, 37, false, arc403Paint);
		}

		// One fifth of the top icon's height is used as the gap between every icon and its label.
		int vMargin = (topIcon.getHeight() / 5);

		// bounds.right − arcSize is the ring's centre x, so the status icon is centred
		// horizontally. Dividing its height by 1.9 puts slightly more than half of it above the
		// bottom edge.
		int xPos = (bounds.right - arcSize - (statusIcon.getWidth() / 2));
		int yPos = bounds.bottom - (int) (statusIcon.getHeight() / 1.9);
		int textYPos = (yPos + statusIcon.getHeight()) + vMargin;
		canvas.drawBitmap(statusIcon, xPos, yPos, bitmapPaint);
		canvas.drawText(statusText, bounds.centerX(), textYPos, textPaint);

		xPos = (bounds.right - arcSize - (topIcon.getWidth() / 2));
		// The top icon is centred on the ring's top edge.
		yPos = bounds.top - (topIcon.getHeight() / 2);
		textYPos = (yPos + topIcon.getHeight()) + vMargin;

		canvas.drawBitmap(topIcon, xPos, yPos, bitmapPaint);
		canvas.drawText(getResources().getString(StringRes.connection_top_label), bounds.centerX(), textYPos, textPaint);

		// The primary icon's right edge sits on the ring's right edge, with its top arcSize/1.6
		// above centre.
		xPos = bounds.right - (primaryIcon.getWidth());
		yPos = bounds.centerY() - (int) (arcSize / 1.6);
		textYPos = (yPos + primaryIcon.getHeight()) + vMargin;

		canvas.drawBitmap(primaryIcon, xPos, yPos, bitmapPaint);
		canvas.drawText(getResources().getString(StringRes.connection_primary_label), bounds.right - (primaryIcon.getWidth() / 2), textYPos, textPaint);

		// All three badges share one spot, right-aligned at arcSize/2.5 below centre, so several
		// set flags overlap there.
		if (builtInWifi) {
			xPos = bounds.right - wifiBadge.getWidth();
			yPos = (int) (bounds.centerY() + arcSize / 2.5f);
			canvas.drawBitmap(wifiBadge, xPos, yPos, bitmapPaint);
		}
		if (bridge) {
			xPos = bounds.right - bridgeBadge.getWidth();
			yPos = (int) (bounds.centerY() + arcSize / 2.5f);
			canvas.drawBitmap(bridgeBadge, xPos, yPos, bitmapPaint);
		}
		if (thread) {
			xPos = bounds.right - threadBadge.getWidth();
			yPos = (int) (bounds.centerY() + arcSize / 2.5f);
			canvas.drawBitmap(threadBadge, xPos, yPos, bitmapPaint);
		}

		// The stack size follows the radius; arcSize 400 gives 62×65. It straddles the left edge
		// by a quarter of its width and is centred vertically.
		int iconWidth = (int) (arcSize / 6.4);
		int iconHeight = (int) (arcSize / 6.1);
		xPos = bounds.left - (iconWidth / 4);
		yPos = bounds.centerY() - (iconHeight / 2);
		iconDestRect.set(xPos, yPos, xPos + iconWidth, yPos + iconHeight);
		// The source is a square ten times iconWidth from each bitmap's top-left corner, whatever
		// the bitmap's real size; 62 gives 620×620.
		iconSrcRect.set(0, 0, iconWidth * 10, iconWidth * 10);
		// Layers are drawn in this order, so each later bitmap covers the earlier ones where they
		// overlap.
		canvas.drawBitmap(topLeftIcon, iconSrcRect, iconDestRect, iconPaint1);
		canvas.drawBitmap(midLeftIcon, iconSrcRect, iconDestRect, iconPaint2);
		canvas.drawBitmap(lowerLeftIcon, iconSrcRect, iconDestRect, iconPaint3);
		canvas.drawBitmap(bottomLeftIcon, iconSrcRect, iconDestRect, iconPaint4);

		if (bridge) {
			// The bridge copy sits left of the ring's lower right and iconHeight×1.2 above its
			// bottom, and uses the badge paints so case 4 tints it apart from the main stack.
			xPos = bounds.right - (arcSize / 2 + (int) (iconWidth / 1.4));
			yPos = bounds.bottom - (int) (iconHeight * 1.2);
			iconDestRect.set(xPos, yPos, xPos + iconWidth, yPos + iconHeight);

			canvas.drawBitmap(topLeftIcon, iconSrcRect, iconDestRect, badgePaint1);
			canvas.drawBitmap(midLeftIcon, iconSrcRect, iconDestRect, badgePaint2);
			canvas.drawBitmap(lowerLeftIcon, iconSrcRect, iconDestRect, badgePaint3);
			canvas.drawBitmap(bottomLeftIcon, iconSrcRect, iconDestRect, badgePaint4);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		Resources r = context.getResources();

		density = r.getDisplayMetrics().density;

		outerArcPaint = new Paint();
		// Arcs start solid in the active colour; only setColorState adds dashes.
		outerArcPaint.setColor(-13158601);
		outerArcPaint.setStyle(Paint.Style.STROKE);
		outerArcPaint.setAntiAlias(true);

		arc280Paint = new Paint();
		arc280Paint.setColor(-13158601);
		arc280Paint.setStyle(Paint.Style.STROKE);
		arc280Paint.setAntiAlias(true);

		arc347Paint = new Paint();
		arc347Paint.setColor(-13158601);
		arc347Paint.setStyle(Paint.Style.STROKE);
		arc347Paint.setAntiAlias(true);

		basePaint = new Paint();
		basePaint.setColor(-13158601);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setAntiAlias(true);

		badgePaint1 = new Paint();
		badgePaint2 = new Paint();
		badgePaint3 = new Paint();
		badgePaint4 = new Paint();
		badgePaint2.setAntiAlias(true);
		badgePaint3.setAntiAlias(true);
		badgePaint4.setAntiAlias(true);

		iconPaint1 = new Paint();
		iconPaint2 = new Paint();
		iconPaint3 = new Paint();
		iconPaint4 = new Paint();
		iconPaint2.setAntiAlias(true);
		iconPaint3.setAntiAlias(true);
		iconPaint4.setAntiAlias(true);

		arc403Paint = new Paint();
		arc403Paint.setColor(-13158601);
		arc403Paint.setStyle(Paint.Style.STROKE);
		arc403Paint.setAntiAlias(true);

		arcBounds = new RectF();
		textPaint = new TextPaint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bitmapPaint = new Paint();

		bitmapPaint.setAntiAlias(true);

		// Decoded once here. onMeasure needs primaryIcon and onDraw needs the others, so both rely
		// on this running first.
		primaryIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.connection_primary);
		topIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.connection_top);
		statusIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.connection_status_default);
		topLeftIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.left_icon_top);
		midLeftIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.left_icon_mid);
		lowerLeftIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.left_icon_lower);
		bottomLeftIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.left_icon_bottom);
		wifiBadge = BitmapFactory.decodeResource(context.getResources(), DrawableRes.badge_wifi);
		bridgeBadge = BitmapFactory.decodeResource(context.getResources(), DrawableRes.badge_bridge);
		threadBadge = BitmapFactory.decodeResource(context.getResources(), DrawableRes.badge_thread);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int h = getMeasuredHeight();
		int w = getMeasuredWidth();

		// The radius scales with the primary icon and is cut by 10%. A 100px icon gives 441, minus
		// 44, which is 397; the stroke is then 397/40, or 9px.
		int arcSize = (int) (primaryIcon.getWidth() * 4.416);
		float centerX = w / 2f;
		float centerY = h / 2f;

		int offset = (int) (arcSize * 0.1f);
		arcSize -= offset;

		this.arcSize = arcSize;
		// The ring is centred in the measured size; its extent comes only from the icon, not from
		// the available width or height.
		arcBounds.set(centerX - arcSize, centerY - arcSize, centerX + arcSize, centerY + arcSize);
		bounds.set((int) arcBounds.left, (int) arcBounds.top, (int) arcBounds.right, (int) arcBounds.bottom);

		int strokeWidth = arcSize / 40;
		outerArcPaint.setStrokeWidth(strokeWidth);
		arc280Paint.setStrokeWidth(strokeWidth);
		arc347Paint.setStrokeWidth(strokeWidth);
		arc403Paint.setStrokeWidth(strokeWidth);

		basePaint.setStrokeWidth(strokeWidth);
	}

	/**
	 * Each call sets at most one flag; null or any other type only triggers a redraw.
	 */
	public void setIcon(RemoteConnectionType gen) {
		if (gen == RemoteConnectionType.BRIDGE)
			this.bridge = true;
		if (gen == RemoteConnectionType.BUILT_WIFI)
			this.builtInWifi = true;
		if (gen == RemoteConnectionType.THREAD) {
			this.thread = true;
		}
		invalidate();
	}
}
