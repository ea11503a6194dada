package io.obdavia;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

/**
 * This class contains routines that transform Rects and Sizes.
 */
public class RectTransforms {
    /**
     * Spans -1 to 1 so the origin is its centre, and postRotate without a pivot turns it about its
     * middle.
     */
    public final static RectF unitRect;
    static {
        // Create a RectF of the unit square
        unitRect = new RectF(-1,-1, 1,1);
    }

    /**
     * Returns the signed angle in degrees from vector (ux, uy) to vector (vx, vy).
     */
    public static float angleBetweenVectors(
            float ux, float uy,
            float vx, float vy) {
        float dot = ux*vx + uy*vy;
        float det = ux*vy - uy*vx;
        // Both terms share one divisor, so atan2 sees cosine and sine. Example: (1,0) to (0,1)
        // gives dot 0 and det 1, so 90. A zero-length vector gives 0/0, and the result is NaN.
        double unitDot = dot/(Math.sqrt(ux*ux+uy*uy) * Math.sqrt(vx*vx+vy*vy));
        double unitDet = det/(Math.sqrt(ux*ux+uy*uy) * Math.sqrt(vx*vx+vy*vy));
        return (float) Math.toDegrees(Math.atan2(unitDet, unitDot));
    }

    public static Matrix unitToIntRectMatrix(Rect displayRect) {
        return unitToRectMatrix(new RectF(displayRect));
    }

    public static Matrix unitToRectMatrix(RectF displayRect) {
        Matrix unitToDisplay = new Matrix();
        // FILL scales each axis on its own, so the aspect ratio is not kept.
        unitToDisplay.setRectToRect(unitRect, displayRect, Matrix.ScaleToFit.FILL);
        return unitToDisplay;
    }

    public static Matrix rectToRectMatrix(RectF sourceRect, RectF destRect, int rotationDegrees) {
        return rectToRectMatrixWithRotation(sourceRect, destRect, rotationDegrees, false);
    }

    public static Matrix rectToRectMatrixWithRotation(RectF sourceRect, RectF destRect,
            int rotationDegrees, boolean mirrored) {
        // The order matters: map to the unit square, rotate about its centre, mirror, then map to
        // the destination. Because mirroring comes after rotation, swapping these two steps
        // changes the result at 90 and 270.
        Matrix sourceToUnit = new Matrix();
        sourceToUnit.setRectToRect(sourceRect, unitRect, Matrix.ScaleToFit.FILL);

        // Rotate by the degrees requested
        sourceToUnit.postRotate(rotationDegrees);

        // Mirror if we must
        if(mirrored) {
            sourceToUnit.postScale(-1f, 1f);
        }

        // Map the unit square onto the destination rect
        Matrix unitToDisplay = RectTransforms.unitToRectMatrix(destRect);
        sourceToUnit.postConcat(unitToDisplay);
        return sourceToUnit;
    }

    public static Size getRotatedRectSize(Rect sourceRect, int rotation) {
        Size inputSize = getSize(sourceRect);
        return getRotatedSize(inputSize, rotation);
    }

    /**
     * Returns the rotation degree that is expressed by a {@link android.graphics.Matrix}.
     */
    public static int getRotationDegrees(Matrix sensorToBufferTransform) {
        float[] values = new float[9];
        sensorToBufferTransform.getValues(values);
        // MSCALE_X     MSKEW_X     MTRANS_X
        // MSKEW_Y      MSCALE_Y    MTRANS_Y
        float a = values[Matrix.MSCALE_X];
        // 57.29577951308232 is 180/pi. A pure 90-degree rotation has scale X 0 and skew Y 1, so
        // atan2 gives 90. Normalising keeps the result in [0, 360).
        int degree = (int) Math.round(Math.atan2(values[Matrix.MSKEW_Y], a) * 57.29577951308232);
        degree = RectTransforms.normalizeDegrees(degree);
        return degree;
    }

    /**
     * Checks if a crop rect is different than the full buffer size thus would result in a crop.
     */
    public static boolean isCropped(Rect cropRect, Size bufferSize) {
        // Any offset counts as a crop, even when width and height match the buffer.
        return !((cropRect.left == 0)
                && (cropRect.top == 0)
                && (cropRect.width() == bufferSize.getWidth())
                && (cropRect.height() == bufferSize.getHeight()));
    }

    /**
     * Checks if a rotation is sideways.
     */
    public static boolean isSidewaysRotation(int rotationDegrees) {
        // Only the exact values 0, 90, 180 and 270 are accepted. -90 or 360 throw, so normalise
        // first.
        switch (rotationDegrees) {
            case 0:
            case 180:
                return false;
            case 90:
            case 270:
                return true;
            default:
                throw new IllegalArgumentException("Invalid rotation degrees: " + rotationDegrees);
        }
    }

    /**
     * Checks if two sizes have the same aspect ratio.
     */
    public static boolean isAspectRatioMatch(Size size1, Size size2) {
        return isAspectRatioCompatible(size1, false, size2, false);
    }

    /**
     * Checks if two sizes have compatible aspect ratios.
     *
     * <p> Unless its flag is set, the aspect ratio of a size is treated as an interval that
     * allows one pixel of rounding in width and height.
     *
     * @param size1      the first size to be compared.
     * @param isExact1   treat the aspect ratio of size1 as an exact value.
     * @param size2      the second size to be compared.
     * @param isExact2   treat the aspect ratio of size2 as an exact value.
     */
    public static boolean isAspectRatioCompatible(Size size1, boolean isExact1, Size size2, boolean isExact2) {
        // Non-exact ratios widen by one pixel each way. Example: 640x480 spans 639/481 = 1.3285 to
        // 641/479 = 1.3382, which contains the exact 4:3 = 1.3333. A non-exact height of 1 gives
        // an infinite upper bound.
        float up1;
        float low1;
        if (isExact1) {
            up1 = low1 = ((float) size1.getWidth() / size1.getHeight());
        } else {
            float w1b = size1.getWidth() + 1.0F;
            float h1b = size1.getHeight() - 1.0F;
            up1 = w1b / h1b;
            low1 = (size1.getWidth() - 1.0F) / (size1.getHeight() + 1.0F);
        }

        float up2;
        float low2;
        if (isExact2) {
            up2 = low2 = ((float) size2.getWidth() / size2.getHeight());
        } else {
            float w2b = size2.getWidth() + 1.0F;
            float h2b = size2.getHeight() - 1.0F;
            up2 = w2b / h2b;
            low2 = (size2.getWidth() - 1.0F) / (size2.getHeight() + 1.0F);
        }
        return (up1 >= low2) && (up2 >= low1);
    }

    /**
     * Checks whether the given matrix flips the orientation of the axes.
     */
    public static boolean isMirrored(Matrix matrix) {
        // Map axes [(0,1),(1,0)] with the matrix.
        float[] mappedXY = {0, 1, 1, 0};
        // mapVectors ignores translation. The identity maps the axes to (0,1),(1,0), giving -90
        // and not mirrored; flipping x gives +90.
        matrix.mapVectors(mappedXY);

        final float angle = angleBetweenVectors(
                mappedXY[0], mappedXY[1], mappedXY[2], mappedXY[3]);

        // Check if the angle between the mapped axes is counter clockwise.
        return (angle > 0f);
    }

    public static Size getSize(Rect rect) {
        return new Size(
                rect.width(),
                rect.height()
        );
    }

    /**
     * Swaps the width and height of the given size.
     */
    public static Size swapDimensions(Size size) {
        return new Size(
                size.getHeight(),
                size.getWidth()
        );
    }

    /**
     * Gets the size after applying the rotation degrees on the given size.
     */
    public static Size getRotatedSize(Size inputSize, int rotation) {
        // Any multiple of 90 is allowed, negatives included: -90 normalises to 270 and swaps width
        // and height.
        Precondition.checkArgument((rotation % 90) == 0, "Invalid rotation degrees: " + rotation);
        return isSidewaysRotation(normalizeDegrees(rotation)) ?
                RectTransforms.swapDimensions(inputSize) : inputSize;
    }

    /**
     * Returns a rectangle in which the left and top are zero based from the size provided.
     */
    public static Rect sizeToRect(Size size) {
        return sizeToRectAt(size, 0, 0);
    }

    /**
     * Returns a rectangle of the size provided, offset by the left and top provided.
     */
    public static Rect sizeToRectAt(Size size, int left, int top) {
        // Rect's right and bottom are exclusive, so width() and height() equal the size again.
        return new Rect(
                left,
                top,
                size.getWidth() + left,
                size.getHeight() + top
        );
    }

    /**
     * Returns a rectangle in which the left and top are zero based from the size provided.
     */
    public static RectF sizeToRectF(Size size) {
        return sizeToRectFAt(size, 0, 0);
    }

    /**
     * Returns a rectangle of the size provided, offset by the left and top provided.
     */
    public static RectF sizeToRectFAt(Size size, int left, int top) {
        return new RectF(
                left,
                top,
                left + size.getWidth(),
                top + size.getHeight()
        );
    }

    /**
     * Returns a matrix that translates an object by the negative of the rectangle's left and top.
     */
    public static Matrix translateMatrixByRect(Matrix m, Rect r) {
        // Works on a copy and leaves m unchanged. The translation is applied after m's own
        // mapping.
        Matrix mat = new Matrix(m);
        mat.postTranslate(-r.left, -r.top);
        return mat;
    }

    /**
     * Calculates normalized degrees from degrees.
     *
     * @param degrees the degrees need to be normalized (e.g. -90 or 448).
     */
    public static int normalizeDegrees(int degrees) {
        // Java % keeps the dividend's sign, hence the added 360: -90 gives 270, and 448 gives 88.
        return  ((degrees % 360) + 360) % 360;
    }
}
