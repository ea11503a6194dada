/*
 * Holds a protobuf-lite message's default instance, an info string and its object table, and
 * decodes a flags value from the start of the info string at construction. getSyntax maps bit 0 to
 * PROTO2 when set and to PROTO3 otherwise; isMessageSetWireFormat reads bit 1.
 */
package io.obdavia;

import androidx.datastore.preferences.protobuf.MessageLite;

public final class ProtoMessageInfo3 implements MessageInfo {

  public final MessageLite defaultInstance;
  public final String info;
  public final Object[] objects;
  public final int flags;

  public ProtoMessageInfo3(MessageLite defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;

    // The flags lead the info string; values from 0xD800 on carry 13 bits per char.
    int position = 0;

    // A first char below 0xD800 is the whole value; otherwise chars are gathered low bits first
    // until one below 0xD800 ends the run. For example, 0xD801 then 0x0003 gives 1 | (3 << 13) =
    // 24577. An empty info throws StringIndexOutOfBoundsException.
    int next = info.charAt(position++);
    if (next < 0xD800) {
      flags = next;
    } else {
      int result = next & 0x1FFF;
      int shift = 13;
      while ((next = info.charAt(position++)) >= 0xD800) {
        result |= (next & 0x1FFF) << shift;
        shift += 13;
      }
      flags = result | (next << shift);
    }
  }

  public Object[] getObjects() {
    return objects;
  }

  public String getInfo() {
    return info;
  }

  @Override
  public MessageLite getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public ProtoSyntax getSyntax() {
    return (flags & 0x1) == 0x1 ? ProtoSyntax.PROTO2 : ProtoSyntax.PROTO3;
  }

  @Override
  public boolean isMessageSetWireFormat() {
    return (flags & 0x2) == 0x2;
  }
}
