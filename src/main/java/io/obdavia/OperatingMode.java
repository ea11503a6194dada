/*
 * Three modes with boxed byte codes 0, 1 and 3; none uses 2.
 */
package io.obdavia;

public enum OperatingMode {
  AUTOMATIC((byte) 0),
  COMPATIBILITY((byte) 1),
  CUSTOM((byte) 3);

  public final Byte value;

  private OperatingMode(Byte value) {
    this.value = value;
  }
}
