/*
 * Adapts int arrays for an array pool. The length is the array's length, new arrays are
 * zero-filled, getMaxSize returns 4 and the tag is IntegerArrayPool.
 */
package io.obdavia;

public final class IntArrayPool implements ArrayPoolAdapter<int[]> {
  @Override
  public int getMaxSize() {
    return 4;
  }

  @Override
  public int getArrayLength(int[] array) {
    return array.length;
  }

  @Override
  public int[] newArray(int length) {
    return new int[length];
  }

  @Override
  public String getTag() {
    return "IntegerArrayPool";
  }
}
