/*
 * Circular ImageView whose background is an oval ShapeDrawable in a given color. When
 * useNativeShadow() is true, the shadow comes from a 4dp platform elevation. Otherwise a
 * ShadowCircleShape paints a gradient ring, and padding and measured size grow by the shadow
 * radius to fit it. Animation start and end callbacks are forwarded to an optional listener.
 */
package io.obdavia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ShadowImageView extends ImageView {
    public int shadowRadius;
    public Animation.AnimationListener animationListener;

    public ShadowImageView(Context context, int color) {
        super(context);
        // Offsets scale with density and the casts truncate: at density 2, yOffset is 3 px and
        // shadowRadius is 7 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int yOffset = (int) (1.75f * density);
        int xOffset = (int) (0.0f * density);
        this.shadowRadius = (int) (3.5f * density);

        ShapeDrawable shapeDrawable;
        if (useNativeShadow()) {
            shapeDrawable = new ShapeDrawable(new OvalShape());
            ViewSupport.setElevation(this, density * 4.0f);
        } else {
            ShadowCircleShape shadowCircleShape = new ShadowCircleShape(this.shadowRadius);
            shapeDrawable = new ShapeDrawable(shadowCircleShape);
            // Layer type 1 is LAYER_TYPE_SOFTWARE, so the paint's shadow layer is rendered.
            setLayerType(1, shapeDrawable.getPaint());
            shapeDrawable.getPaint().setShadowLayer(this.shadowRadius, xOffset, yOffset, 503316480);
            int i = this.shadowRadius;
            setPadding(i, i, i, i);
        }
        shapeDrawable.getPaint().setColor(color);
        ViewSupport.setBackground(this, shapeDrawable);
    }

    public final boolean useNativeShadow() {
        return true;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void onAnimationEnd() {
        // Super runs first, then the listener, if one is set, gets the view's current animation.
        super.onAnimationEnd();
        if (this.animationListener != null) {
            this.animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (this.animationListener != null) {
            this.animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!useNativeShadow()) {
            // Adds the shadow on both sides, so a 40 px image with shadowRadius 7 measures 54 px.
            setMeasuredDimension(getMeasuredWidth() + (this.shadowRadius * 2), getMeasuredHeight() + (this.shadowRadius * 2));
        }
    }

    /**
     * Recolors the shape's paint instead of replacing the background, so the oval and its shadow
     * stay; other background types are left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    public class ShadowCircleShape extends OvalShape {
        public RadialGradient gradient;
        public Paint shadowPaint = new Paint();

        public ShadowCircleShape(int shadowRadius) {
            // Writes the radius onto the enclosing view's field, which draw and updateGradient
            // then read.
            ShadowImageView.this.shadowRadius = shadowRadius;
            updateGradient((int) rect().width());
        }

        public final void updateGradient(int width) {
            int center = width / 2;
            this.gradient = new RadialGradient((float) center, (float) center, (float) ShadowImageView.this.shadowRadius, new int[]{1023410176, 0}, null, Shader.TileMode.CLAMP);
            this.shadowPaint.setShader(this.gradient);
        }

        /**
         * Fills a circle of half the view width with the gradient, then draws an inner circle
         * smaller by shadowRadius with the given paint, leaving a gradient ring. At width 54 and
         * radius 7, the two circles have radii 27 and 20.
         */
        @Override
        public void draw(Canvas canvas, Paint paint) {
            int viewWidth = ShadowImageView.this.getWidth();
            int viewHeight = ShadowImageView.this.getHeight();
            int centerX = viewWidth / 2;
            canvas.drawCircle((float) centerX, (float) (viewHeight / 2), (float) centerX, this.shadowPaint);
            canvas.drawCircle((float) centerX, (float) (viewHeight / 2), (float) (centerX - ShadowImageView.this.shadowRadius), paint);
        }

        @Override
        public void onResize(float width, float height) {
            // The gradient is centered on half the width, so it is rebuilt for each new size.
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }
}
