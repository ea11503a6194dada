/*
 * Mutable holder for one float, starting at zero, with a getter and a setter.
 */
package io.obdavia;

public final class FloatHolder2 {
  public float value = 0f;

  public FloatHolder2() {}

  public float getValue() {
    return value;
  }

  public void setValue(float value) {
    this.value = value;
  }
}
