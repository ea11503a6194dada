package io.obdavia;

public interface ObjectQueue<T> extends SimpleQueue<T> {
  /**
   * Declared again here so that poll returns the element type T.
   */
  @Override
  T poll();
}
