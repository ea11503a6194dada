/*
 * Describes byte arrays to an array pool: the size equals the element count because each byte
 * counts as one, alignment is one, and new arrays are plain allocations.
 */
package io.obdavia;

public final class ByteArrayPoolPolicy implements ArrayPoolAdapter<byte[]> {

  /** The length of one byte. */
  private static final int BYTE_SIZE = 1;
  private static final String DEFAULT_TAG = "ByteArrayPool";

  @Override
  public int getSize(byte[] data) {
    return data.length * BYTE_SIZE;
  }

  @Override
  public int getAlignment() {
    return BYTE_SIZE;
  }

  @Override
  public byte[] newArray(int length) {
    return new byte[length];
  }

  @Override
  public String getTag() {
    return DEFAULT_TAG;
  }
}
