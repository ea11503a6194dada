/*
 * Draws one edge segment: it starts the path at height radius × interpolation and runs a straight
 * line to the point at `degrees` on a circle of that scaled radius. For example, 90 degrees ends
 * at (radius × interpolation, 0).
 */
package io.obdavia;

public class ArcEdgeTreatment extends ShapeRenderer {

    public float angle = -1.0f;

    @Override
    public void draw(PathBuilder shapePath, float degrees, float interpolation, float radius) {
        shapePath.start(0.0f, radius * interpolation, 180.0f, 180.0f - degrees);
        double r = radius;
        double scale = interpolation;
        // sin(90 − degrees) equals cos(degrees), so the end point is (sin, cos) of the angle
        // scaled by r × scale.
        shapePath.lineTo((float) (Math.sin(Math.toRadians(degrees)) * r * scale), (float) (Math.sin(Math.toRadians(90.0f - degrees)) * r * scale));
    }
}
