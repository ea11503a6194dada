/*
 * Immutable description of a named, indexed path shape with an open or closed flag; createPath
 * turns it into drawable content for a layer.
 */
package io.obdavia;

import com.airbnb.lottie.model.layer.BaseLayer;

/** Represents a shape like path. */
public class ShapePath implements ShapeContentFactory {
  public final String name;
  public final int index;
  public final ShapeValue parent;
  public final boolean closed;

  public ShapePath(String name, int index, ShapeValue parent, boolean closed) {
    this.name = name;
    this.index = index;
    this.parent = parent;
    this.closed = closed;
  }

  @Override
  public Content createPath(DrawingContext drawingContext, BaseLayer layer) {
    // Each call builds a new ShapeContentPath that receives this whole object.
    return new ShapeContentPath(drawingContext, layer, this);
  }

  public String getName() {
    return name;
  }

  public ShapeValue getParent() {
    return parent;
  }

  public boolean isClosed() {
    return closed;
  }

  @Override
  public String toString() {
    // Only name and index are printed; parent and closed are left out.
    return "ShapePath{" + "name=" + name + ", index=" + index + '}';
  }
}
