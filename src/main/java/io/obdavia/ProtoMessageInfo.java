/*
 * Holds a protobuf-lite default instance with an info string and an object array. It decodes a
 * flags value from the start of the string, which getSyntax and isMessageSetWireFormat read bit by
 * bit.
 */
package io.obdavia;

public final class ProtoMessageInfo implements MessageInfo {
  public final androidx.glance.appwidget.protobuf.MessageLite defaultInstance;

  public final String info;

  public final Object[] objects;

  public final int flags;

  public ProtoMessageInfo(androidx.glance.appwidget.protobuf.MessageLite defaultInstance, String info,
      Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;
    // A first char below 0xD800 is the whole flags value. Otherwise the loop collects chunks until
    // a char below 0xD800 ends it. For example, chars 0xD801 then 0x0002 give 0x1801 | 2 << 13 =
    // 22529. An empty info string, or one with no char below 0xD800, throws
    // StringIndexOutOfBoundsException.
    char first = info.charAt(0);
    if (first < '\ud800') {
      this.flags = first;
    } else {
      int result = first & 8191;
      int shift = 13;

      int index;
      char next;
      // flags are packed as 13-bit chunks across chars at or above 0xD800
      for(index = 1; (next = info.charAt(index)) >= '\ud800'; ++index) {
        result |= (next & 8191) << shift;
        shift += 13;
      }
      this.flags = result | next << shift;
    }
  }

  @Override
  public androidx.glance.appwidget.protobuf.MessageLite getDefaultInstance() {
    return this.defaultInstance;
  }

  @Override
  public ProtoSyntax getSyntax() {
    // Bit 1 takes priority over bit 4. Flags 5 gives PROTO2, flags 4 gives EDITIONS, and flags 0
    // gives PROTO3.
    int f = this.flags;
    if ((f & 1) != 0) {
      return ProtoSyntax.PROTO2;
    } else {
      return (f & 4) == 4 ? ProtoSyntax.EDITIONS : ProtoSyntax.PROTO3;
    }
  }

  @Override
  public boolean isMessageSetWireFormat() {
    return (this.flags & 2) == 2;
  }

  public String getInfo() {
    return this.info;
  }

  public Object[] getObjects() {
    return this.objects;
  }
}
