/*
 * Turns a layer's transform properties into keyframe animations and evaluates them into an android
 * Matrix. The constructor creates an animation for each property the AnimatableTransform defines.
 * The owner registers them with addAnimationsToLayer and addListeners, moves them all with
 * setProgress, and reads the current transform with getMatrix, or with getMatrixForRepeater for
 * repeated copies. applyValueCallback lets callers override a property, creating a callback-driven
 * animation when the source has none. Both matrix methods reset and return the same matrix field,
 * so each call overwrites the previous result.
 */
package io.obdavia;

import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.Keyframe;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import java.util.Collections;

public class TransformKeyframeAnimation {

    @Nullable
    public KeyframeAnimation<PointF, PointF> anchorPoint;
    @Nullable
    public KeyframeAnimation<?, PointF> position;
    @Nullable
    public KeyframeAnimation<Float, Float> rotation;
    @Nullable
    public KeyframeAnimation<ScaleXy, ScaleXy> scale;
    @Nullable
    public ScalarKeyframeAnimation skew;
    @Nullable
    public ScalarKeyframeAnimation skewAngle;

    @Nullable
    public KeyframeAnimation<Integer, Integer> opacity;
    @Nullable
    public KeyframeAnimation<?, Float> startOpacity;
    @Nullable
    public KeyframeAnimation<?, Float> endOpacity;

    /**
     * Scratch array of nine matrix entries used to fill the three skew matrices; it is allocated
     * together with them.
     */
    public float[] matrixValues;

    /**
     * The three skew matrices are allocated whenever skew is set by the constructor or by
     * applyValueCallback, and getMatrix dereferences them whenever skew is non-null.
     */
    @Nullable
    public Matrix skewMatrixX;

    @Nullable
    public Matrix skewMatrixY;

    @Nullable
    public Matrix skewMatrixZ;
    /**
     * Reused output of getMatrix and getMatrixForRepeater; a caller that keeps it must copy it
     * before the next call.
     */
    public final Matrix matrix = new Matrix();

    public TransformKeyframeAnimation(AnimatableTransform animatableTransform) {
        // An animation is created only for a property the source defines; absent ones stay null
        // and are skipped by the progress, listener and matrix code.
        anchorPoint =
                animatableTransform.getAnchorPoint() == null ? null : animatableTransform.getAnchorPoint().createAnimation();
        position =
                animatableTransform.getPosition() == null ? null : animatableTransform.getPosition().createAnimation();
        scale = animatableTransform.getScale() == null ? null : animatableTransform.getScale().createAnimation();
        rotation = animatableTransform.getRotation() == null ? null : animatableTransform.getRotation().createAnimation();
        skew = animatableTransform.getSkew() == null ? null : (ScalarKeyframeAnimation) animatableTransform.getSkew().createAnimation();
        // The skew scratch objects are allocated only when a skew animation exists, so a transform
        // without skew carries no extra matrices.
        if (skew != null) {
            skewMatrixX = new Matrix();
            skewMatrixY = new Matrix();
            skewMatrixZ = new Matrix();
            matrixValues = new float[9];
        } else {
            skewMatrixX = null;
            skewMatrixY = null;
            skewMatrixZ = null;
            matrixValues = null;
        }
        skewAngle =
                animatableTransform.getSkewAngle() == null ? null : (ScalarKeyframeAnimation) animatableTransform.getSkewAngle().createAnimation();
        // opacity has no else branch and keeps the field default of null when the source has none.
        if (animatableTransform.getOpacity() != null) {
            opacity = animatableTransform.getOpacity().createAnimation();
        }
        if (animatableTransform.getStartOpacity() != null) {
            startOpacity = animatableTransform.getStartOpacity().createAnimation();
        } else {
            startOpacity = null;
        }
        if (animatableTransform.getEndOpacity() != null) {
            endOpacity = animatableTransform.getEndOpacity().createAnimation();
        } else {
            endOpacity = null;
        }
    }

    /**
     * Zeroes the scratch array between the three skew fills so entries set for one matrix do not
     * carry into the next; matrixValues must already be allocated.
     */
    public final void resetValues() {
        for (int i = 0; i < 9; i++) {
            matrixValues[i] = 0f;
        }
    }

    /**
     * Passes all nine animations to the layer in a fixed order, null ones included, unlike
     * addListeners, which checks each one.
     */
    public void addAnimationsToLayer(BaseLayer layer) {
        layer.addAnimation(opacity);
        layer.addAnimation(startOpacity);
        layer.addAnimation(endOpacity);
        layer.addAnimation(anchorPoint);
        layer.addAnimation(position);
        layer.addAnimation(scale);
        layer.addAnimation(rotation);
        layer.addAnimation(skew);
        layer.addAnimation(skewAngle);
    }

    /**
     * Registers the one listener on each non-null animation, so an update to any property notifies
     * it.
     */
    public void addListeners(KeyframeAnimation.AnimationListener listener) {
        if (opacity != null) {
            opacity.addUpdateListener(listener);
        }
        if (startOpacity != null) {
            startOpacity.addUpdateListener(listener);
        }
        if (endOpacity != null) {
            endOpacity.addUpdateListener(listener);
        }
        if (anchorPoint != null) {
            anchorPoint.addUpdateListener(listener);
        }
        if (position != null) {
            position.addUpdateListener(listener);
        }
        if (scale != null) {
            scale.addUpdateListener(listener);
        }
        if (rotation != null) {
            rotation.addUpdateListener(listener);
        }
        if (skew != null) {
            skew.addUpdateListener(listener);
        }
        if (skewAngle != null) {
            skewAngle.addUpdateListener(listener);
        }
    }

    /**
     * Properties are matched by reference against the PropertyKeys constants. A missing animation
     * is replaced by a SimpleCallbackAnimation with a neutral start value: the origin point, a
     * default ScaleXy, rotation 0, or opacity 100. An existing animation just gets the callback.
     * POSITION_X and POSITION_Y apply only when position is a PathKeyframeAnimation2; otherwise
     * the key falls through to the later comparisons. An unmatched key returns false.
     */
    public <T> boolean applyValueCallback(T property, @Nullable ValueCallback<T> callback) {
        if (property == PropertyKeys.ANCHOR_POINT) {
            if (anchorPoint == null) {
                anchorPoint = new SimpleCallbackAnimation<>(callback, new PointF());
            } else {
                anchorPoint.setValueCallback((ValueCallback<PointF>) callback);
            }
        } else if (property == PropertyKeys.POSITION) {
            if (position == null) {
                position = new SimpleCallbackAnimation<>(callback, new PointF());
            } else {
                position.setValueCallback((ValueCallback<PointF>) callback);
            }
        } else if (property == PropertyKeys.POSITION_X && position instanceof PathKeyframeAnimation2) {
            ((PathKeyframeAnimation2) this.position).setXValueCallback((ValueCallback<Float>) callback);
        } else if (property == PropertyKeys.POSITION_Y && position instanceof PathKeyframeAnimation2) {
            ((PathKeyframeAnimation2) this.position).setYValueCallback((ValueCallback<Float>) callback);
        } else if (property == PropertyKeys.SCALE) {
            if (scale == null) {
                scale = new SimpleCallbackAnimation<>(callback, new ScaleXy());
            } else {
                scale.setValueCallback((ValueCallback<ScaleXy>) callback);
            }
        } else if (property == PropertyKeys.ROTATION) {
            if (rotation == null) {
                rotation = new SimpleCallbackAnimation<>(callback, 0f);
            } else {
                rotation.setValueCallback((ValueCallback<Float>) callback);
            }
        } else if (property == PropertyKeys.OPACITY) {
            if (opacity == null) {
                opacity = new SimpleCallbackAnimation<>(callback, 100);
            } else {
                opacity.setValueCallback((ValueCallback<Integer>) callback);
            }
        } else if (property == PropertyKeys.START_OPACITY) {
            if (startOpacity == null) {
                startOpacity = new SimpleCallbackAnimation<>(callback, 100f);
            } else {
                startOpacity.setValueCallback((ValueCallback<Float>) callback);
            }
        } else if (property == PropertyKeys.END_OPACITY) {
            if (endOpacity == null) {
                endOpacity = new SimpleCallbackAnimation<>(callback, 100f);
            } else {
                endOpacity.setValueCallback((ValueCallback<Float>) callback);
            }
        } else if (property == PropertyKeys.SKEW) {
            // A created skew starts as a single keyframe at 0 degrees and gets its scratch
            // matrices with it, which getMatrix needs; the callback is set in either case.
            if (skew == null) {
                skew = new ScalarKeyframeAnimation(Collections.singletonList(new Keyframe<>(0f)));
                skewMatrixX = new Matrix();
                skewMatrixY = new Matrix();
                skewMatrixZ = new Matrix();
                matrixValues = new float[9];
            }
            skew.setValueCallback((ValueCallback<Float>) callback);
        } else if (property == PropertyKeys.SKEW_ANGLE) {
            if (skewAngle == null) {
                skewAngle = new ScalarKeyframeAnimation(Collections.singletonList(new Keyframe<>(0f)));
            }
            skewAngle.setValueCallback((ValueCallback<Float>) callback);
        } else {
            return false;
        }

        return true;
    }

    /**
     * The calls are written outermost first: each pre-operation applies to points before the
     * earlier ones. A point is therefore moved by minus the anchor, then scaled, skewed and
     * rotated, and finally translated by position. With anchor (10,0), scale 2 and position (5,0),
     * the anchor goes to (0,0), stays at (0,0) and ends at (5,0), so it lands on the position.
     */
    public Matrix getMatrix() {
        matrix.reset();

        if (position != null) {
            PointF position = this.position.getValue();
            // A zero offset, zero rotation or unit scale is skipped because it would leave the
            // matrix unchanged.
            if (position != null && (position.x != 0f || position.y != 0f)) {
                matrix.preTranslate(position.x, position.y);
            }
        }

        if (rotation != null) {
            float rotation;
            if (this.rotation instanceof SimpleCallbackAnimation) {
                rotation = this.rotation.getValue();
            } else {
                rotation = ((ScalarKeyframeAnimation) this.rotation).getFloatValue();
            }
            if (rotation != 0f) {
                matrix.preRotate(rotation);
            }
        }
        if (skew != null) {
            // Without skewAngle the pair is cos 0 and sin 1, the same values a skew angle of 0
            // gives, because both terms use 90 minus the angle in degrees.
            float cosAngle = skewAngle == null ? 0 : (float) Math.cos(Math.toRadians(-skewAngle.getFloatValue() + 90));
            float sinAngle = skewAngle == null ? 1 : (float) Math.sin(Math.toRadians(-skewAngle.getFloatValue() + 90));

            // The skew amount is in degrees and its tangent is the shear factor, so 45 degrees
            // gives a factor of 1.
            float tanSkewAngle = (float) Math.tan(Math.toRadians(skew.getFloatValue()));

            // Rotate onto the skew axis, skew along it, then rotate back
            resetValues();
            matrixValues[Matrix.MSCALE_X] = cosAngle;
            matrixValues[Matrix.MSKEW_X] = sinAngle;
            matrixValues[Matrix.MSKEW_Y] = -sinAngle;
            matrixValues[Matrix.MSCALE_Y] = cosAngle;
            // The last perspective entry must be 1 for each matrix to stay affine; the zeroed
            // array would otherwise make it degenerate.
            matrixValues[Matrix.MPERSP_2] = 1;
            skewMatrixX.setValues(matrixValues);

            resetValues();
            matrixValues[Matrix.MSCALE_X] = 1;
            // Android matrix entries map x' = MSCALE_X·x + MSKEW_X·y and y' = MSKEW_Y·x +
            // MSCALE_Y·y, so this entry shears y by the tangent times x.
            matrixValues[Matrix.MSKEW_Y] = tanSkewAngle;
            matrixValues[Matrix.MSCALE_Y] = 1;
            matrixValues[Matrix.MPERSP_2] = 1;
            skewMatrixY.setValues(matrixValues);

            resetValues();
            matrixValues[Matrix.MSCALE_X] = cosAngle;
            matrixValues[Matrix.MSKEW_Y] = sinAngle;
            matrixValues[Matrix.MSKEW_X] = -sinAngle;
            matrixValues[Matrix.MSCALE_Y] = cosAngle;
            matrixValues[Matrix.MPERSP_2] = 1;
            skewMatrixZ.setValues(matrixValues);

            // preConcat leaves skewMatrixZ = Z·Y·X, so points are rotated by X, sheared by Y and
            // rotated back by Z, whose entries are the transpose of X's. With no skewAngle and a
            // skew of 45, (1,0) stays at (1,0), while (0,1) goes to (1,0), then (1,1), then
            // (-1,1).
            skewMatrixY.preConcat(skewMatrixX);
            skewMatrixZ.preConcat(skewMatrixY);

            matrix.preConcat(skewMatrixZ);
        }

        if (scale != null) {
            ScaleXy scaleTransform = scale.getValue();
            if (scaleTransform.getScaleX() != 1f || scaleTransform.getScaleY() != 1f) {
                matrix.preScale(scaleTransform.getScaleX(), scaleTransform.getScaleY());
            }
        }

        if (anchorPoint != null) {
            PointF anchor = anchorPoint.getValue();
            if (anchor.x != 0f || anchor.y != 0f) {
                matrix.preTranslate(-anchor.x, -anchor.y);
            }
        }
        return matrix;
    }


    /**
     * Multiplies position by amount, raises each scale factor to the power amount, and multiplies
     * rotation by amount, pivoting on the anchor point or on the origin when there is none. Skew
     * and the anchor offset are not applied. With scale 2, position (10,0) and amount 3, the
     * result scales by 8 and shifts by (30,0); amount 0 gives the identity.
     */
    public Matrix getMatrixForRepeater(float amount) {
        PointF position = this.position == null ? null : this.position.getValue();
        ScaleXy scale = this.scale == null ? null : this.scale.getValue();
        this.matrix.reset();
        if (position != null) {
            this.matrix.preTranslate(position.x * amount, position.y * amount);
        }
        if (scale != null) {
            double scaleX = Math.pow(scale.getScaleX(), amount);
            double scaleY = Math.pow(scale.getScaleY(), amount);
            this.matrix.preScale((float) scaleX, (float) scaleY);
        }
        if (rotation != null) {
            float rotation = this.rotation.getValue();
            PointF anchor = anchorPoint == null ? null : this.anchorPoint.getValue();
            this.matrix.preRotate(rotation * amount, anchor == null ? 0 : anchor.x, anchor == null ? 0 : anchor.y);
        }
        return matrix;
    }

    /**
     * Returns null when neither the source nor applyValueCallback supplied an opacity animation.
     */
    @Nullable
    public KeyframeAnimation<?, Integer> getOpacity() {
        return opacity;
    }

    @Nullable
    public KeyframeAnimation<?, Float> getStartOpacity() {
        return startOpacity;
    }

    @Nullable
    public KeyframeAnimation<?, Float> getEndOpacity() {
        return endOpacity;
    }

    /**
     * Forwards the same progress to every non-null animation; the matrix is not recomputed here,
     * so getMatrix must be called afterwards to see the new values.
     */
    public void setProgress(float progress) {
        if (opacity != null) {
            opacity.setProgress(progress);
        }
        if (startOpacity != null) {
            startOpacity.setProgress(progress);
        }
        if (endOpacity != null) {
            endOpacity.setProgress(progress);
        }
        if (anchorPoint != null) {
            anchorPoint.setProgress(progress);
        }
        if (position != null) {
            position.setProgress(progress);
        }
        if (scale != null) {
            scale.setProgress(progress);
        }
        if (rotation != null) {
            rotation.setProgress(progress);
        }
        if (skew != null) {
            skew.setProgress(progress);
        }
        if (skewAngle != null) {
            skewAngle.setProgress(progress);
        }
    }
    }
