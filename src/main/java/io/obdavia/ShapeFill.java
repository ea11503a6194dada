/*
 * Holds the fixed settings of a shape fill: name, enable flag, path fill rule, animated color and
 * opacity, and visibility. createContent hands the whole object, with the drawing context and
 * layer, to a new FillRenderContent.
 */
package io.obdavia;

import android.graphics.Path;

public class ShapeFill implements ShapeContentFactory {
    public final AnimatedColor color;
    public final boolean fillEnabled;
    public final Path.FillType fillType;
    public final String name;
    public final AnimatedInteger opacity;
    public final boolean visible;

    @Override
    public RenderContent createContent(DrawingContext drawingContext, RenderLayer renderLayer) {
        return new FillRenderContent(drawingContext, renderLayer, this);
    }

    public AnimatedColor getColor() {
        return this.color;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    public String getName() {
        return this.name;
    }

    public AnimatedInteger getOpacity() {
        return this.opacity;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Prints only fillEnabled; the color label is left empty.
     */
    public String toString() {
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }

    /**
     * Argument order is name, fill-enabled flag, fill type, color, opacity, visible flag; the two
     * booleans sit apart and are easy to swap.
     */
    public ShapeFill(String str, boolean z, Path.FillType fillType, AnimatedColor color, AnimatedInteger opacity, boolean z2) {
        this.name = str;
        this.fillEnabled = z;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.visible = z2;
    }
}
