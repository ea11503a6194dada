/*
 * Holds the current scale, offset, spin and angle of a motion effect and applies them to a point.
 * The apply methods sample curves at progress p and overwrite only the terms whose curve is
 * non-null. transformPoint then reads those fields to shift a point, so a frame's apply calls must
 * come before it.
 */
package io.obdavia;

public class MotionTransform {
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;
    public float spin;
    public float angle;

    public MotionTransform() {
    }

    public void transformPoint(float x, float y, int width, int height, float[] point) {
        float x2;
        float y2;
        float outX;
        float outY;

        x2 = point[0];
        y2 = point[1];
        // Maps x and y from the range 0..1 to -1..1, so 0.75 becomes 0.5 and 0.5 becomes 0, the
        // centre.
        x = (x - 0.5f) * 2;
        y = (y - 0.5f) * 2;
        outX = x2 + offsetX + (scaleX * x);
        outY = y2 + offsetY + (scaleY * y);

        // Angle and spin are stored in degrees and converted to radians here.
        float angleValue = (float) Math.toRadians(angle);
        float spinValue = (float) Math.toRadians(spin);

        double angleRad = angleValue;
        // Spin adds a rotation term scaled by width and height. With angle 0 it reduces to outX -=
        // height * y * spin and outY += width * x * spin, with spin in radians.
        double rotatedX = -width * x * Math.sin(angleRad);
        double scaledY = height * y;
        outX += (float) (rotatedX - Math.cos(angleRad) * scaledY) * spinValue;
        outY += spinValue * (float) (width * x * Math.cos(angleRad) - scaledY * Math.sin(angleRad));

        point[0] = outX;
        point[1] = outY;
    }

    public void reset() {
        // angle is not cleared here and keeps its last value.
        scaleX = scaleY = offsetX = offsetY = spin = 0.0f;
    }

    public void applySpin(SplineCurve spinDefinition, float p) {
        if (spinDefinition != null) {
            spin = spinDefinition.valueAt(p);
        }
    }

    public void applySpinAngle(CycleCurve spinGroup, float p) {
        if (spinGroup != null) {
            spin = spinGroup.valueAt(p);
            angle = spinGroup.phaseAt(p);
        }
    }

    public void applyScale(SplineCurve scaleX, SplineCurve scaleY, float p) {
        if (scaleX == null && scaleY == null) {
            return;
        }

        if (scaleX != null) {
            this.scaleX = scaleX.valueAt(p);
        }
        if (scaleY != null) {
            this.scaleY = scaleY.valueAt(p);
        }
    }

    public void applyScaleAnimated(CycleCurve scaleX, CycleCurve scaleY, float p) {
        if (scaleX != null) {
            this.scaleX = scaleX.valueAt(p);
        }
        if (scaleY != null) {
            this.scaleY = scaleY.valueAt(p);
        }
    }

    public void applyOffset(SplineCurve offsetX, SplineCurve offsetY, float p) {
        if (offsetX != null) {
            this.offsetX = offsetX.valueAt(p);
        }
        if (offsetY != null) {
            this.offsetY = offsetY.valueAt(p);
        }
    }

    public void applyOffsetAnimated(CycleCurve offsetX, CycleCurve offsetY, float p) {
        if (offsetX != null) {
            this.offsetX = offsetX.valueAt(p);
        }
        if (offsetY != null) {
            this.offsetY = offsetY.valueAt(p);
        }
    }
}
