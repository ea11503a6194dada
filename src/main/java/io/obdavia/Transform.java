/*
 * Immutable set of five float coefficients built through TransformBuilder, with IDENTITY as a
 * shared preset.
 */
package io.obdavia;

public class Transform {

    /**
     * Every coefficient is set explicitly here, so the builder's defaults do not apply.
     */
    public static final Transform IDENTITY = new TransformBuilder()
            .setScaleX ( 1f )
            .setSkewY ( 0f )
            .setSkewX ( 0f )
            .setScaleY ( 1f )
            .setOffset ( 1f ).build();

    public final float scaleX;
    public final float skewY;
    public final float skewX;
    public final float scaleY;
    public final float offset;

    public float getScaleX() {
        return scaleX;
    }

    public float getOffset() {
        return offset;
    }

    public float getSkewY() {
        return skewY;
    }

    public float getSkewX() {
        return skewX;
    }

    public float getScaleY() {
        return scaleY;
    }


    public static final class TransformBuilder {
        /**
         * Defaults for any coefficient left unset: scaleX 1, all others 0.
         */
        public float scaleX = 1f;
        public float skewY = 0f;
        public float skewX = 0f;
        public float scaleY = 0f;
        public float offset = 0f;

        /**
         * Each call creates a new Transform, so the builder can be changed and reused afterwards.
         */
        public
        Transform build ( ) {
            return new Transform ( scaleX, skewY, skewX, scaleY, offset );
        }

        public
        TransformBuilder setScaleX ( float scaleX ) {
            this.scaleX = scaleX;
            return this;
        }

        public
        TransformBuilder setOffset ( float offset ) {
            this.offset = offset;
            return this;
        }

        public
        TransformBuilder setSkewY ( float skewY ) {
            this.skewY = skewY;
            return this;
        }

        public
        TransformBuilder setSkewX ( float skewX ) {
            this.skewX = skewX;
            return this;
        }

        public
        TransformBuilder setScaleY ( float scaleY ) {
            this.scaleY = scaleY;
            return this;
        }
    }

    /**
     * Arguments are stored by position: xScale to scaleX, xSkew to skewY, xAdd to skewX, yScale to
     * scaleY and yAdd to offset, the same order build() passes them.
     */
    public Transform ( float xScale, float xSkew, float xAdd, float yScale, float yAdd ) {
        this.scaleX = xScale;
        this.skewY = xSkew;
        this.skewX = xAdd;
        this.scaleY = yScale;
        this.offset = yAdd;
    }

}
