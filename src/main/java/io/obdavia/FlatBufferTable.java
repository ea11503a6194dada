package io.obdavia;

import java.nio.ByteBuffer;

public class FlatBufferTable {
  public ByteBuffer buffer = null;
  public Utf8Codec pool = Utf8Codec.getDefault();
  public int position = 0;
  public int vtable = 0;       // vtable position
  public int vtableLength = 0; // length of vtable in bytes

  /**
   * Look up a field in the vtable.
   *
   * @param vtableOffset An `int` offset to the vtable in the Table's ByteBuffer.
   * @return Returns an offset into the object, or `0` if the field is not present.
   */
  public int offset(int vtableOffset) {
    // Offsets at or past the vtable length belong to fields this table was written without, so
    // they read as absent (0).
    return vtableOffset < vtableLength ? buffer.getShort(vtable + vtableOffset) : 0;
  }

  /**
   * Initialize the Table from an existing ByteBuffer.
   *
   * @param i      An `int` index into the ByteBuffer.
   * @param byteBuffer A ByteBuffer containing the Table.
   */
  public void init(int i, ByteBuffer byteBuffer) {
    buffer = byteBuffer;
    if (byteBuffer != null) {
      position = i;
      // The int at the table start is a signed distance back to its vtable; the vtable sits at
      // position minus that value.
      vtable = position - buffer.getInt(position);
      // The first short of the vtable is its own length in bytes, which bounds valid field
      // offsets.
      vtableLength = buffer.getShort(vtable);
    } else {
      position = 0;
      vtable = 0;
      vtableLength = 0;
    }
  }

  /**
   * Follow the relative offset stored at the given position.
   *
   * @param vtableOffset An `int` position in the Table's ByteBuffer holding a relative offset.
   * @return Returns the position the stored offset points to.
   */
  public int __indirect(int vtableOffset) {
    int indirectOffset = buffer.getInt(vtableOffset);
    // The stored int is relative to where it was read, e.g. 40 holding 12 yields 52.
    return vtableOffset + indirectOffset;
  }

  /**
   * Retrieve a relative offset.
   *
   * @param vtableOffset An `int` index into the Table's ByteBuffer containing the relative offset
   *                      of the variable-length field.
   * @return Returns the relative offset of the value of a vector.
   */
  public int __vector(int vtableOffset) {
    vtableOffset += position; /// Reading Integer at the position index, offset needs to be added
    // Follows the stored offset to the vector header, which holds the element count.
    vtableOffset += buffer.getInt(vtableOffset);
    // Skips the 4-byte length prefix so the result points at the first element.
    return vtableOffset + Integer.BYTES; //Using Integer.BYTES instead of 4;
  }

  /**
   * Retrieve the length of a vector.
   *
   * @param vtableOffset An `int` index into the Table's ByteBuffer to the variable-length field.
   * @return Returns the model size of the vector.
   */
  public int __vector_len(int vtableOffset) {
    vtableOffset += position;
    vtableOffset += buffer.getInt(vtableOffset);
    // Reads the length prefix itself, the int just before the vector data.
    return buffer.getInt(vtableOffset);
  }
}
