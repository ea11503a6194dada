/*
 * Reads and writes MQTT binary fields, each a two-byte unsigned big-endian length followed by that
 * many bytes, moving data between Netty buffers and ByteBuffers or byte arrays. The read methods
 * return null instead of throwing when the input is too short. The length helpers give the encoded
 * size including the prefix.
 */
package io.obdavia;

import io.netty.buffer.ByteBuf;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Generic MQTT binary data which starts with a two byte length field.
 */
public final class MqttBinaryData {

  public static ByteBuffer readBinaryBuffer(final ByteBuf in, final boolean onHeap) {
    if (in.readableBytes() < 2) {
      return null;
    }
    final int length = in.readUnsignedShort();
    if (in.readableBytes() < length) {
      // At this point the prefix has already been read, so a null result leaves the reader index
      // two bytes further on.
      return null;
    }
    final ByteBuffer binary = ByteBufferAllocator.allocate(length, onHeap);
    in.readBytes(binary);
    ((Buffer) binary).position(0);
    return binary;
  }

  public static byte[] readBinaryBytes(final ByteBuf in) {
    if (in.readableBytes() < 2) {
      return null;
    }
    final int length = in.readUnsignedShort();
    if (in.readableBytes() < length) {
      return null;
    }
    final byte[] binary = new byte[length];
    in.readBytes(binary);
    return binary;
  }

  public static void writeBinaryBuffer(final ByteBuffer binary, final ByteBuf out) {
    out.writeShort(binary.remaining());
    // Writing a duplicate copies the bytes without moving the caller's buffer position.
    out.writeBytes(binary.duplicate());
  }

  public static void writeBinaryBytes(final byte[] binary, final ByteBuf out) {
    out.writeShort(binary.length);
    out.writeBytes(binary);
  }

  public static void writeEmptyBinary(final ByteBuf out) {
    out.writeShort(0);
  }

  public static int binaryLength(final ByteBuffer binary) {
    // For example, a buffer with 10 bytes remaining encodes in 12.
    return 2 + binary.remaining();
  }

  public static int binaryBytesLength(final byte[] binary) {
    return 2 + binary.length;
  }

  public static boolean isValidBinaryLength(final byte[] binary) {
    // 65535 is the largest length the two-byte prefix can hold. writeShort keeps only the low 16
    // bits, so longer data would get a wrong prefix.
    return binary.length <= 65535;
  }
}
