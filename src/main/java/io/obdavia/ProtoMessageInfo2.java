/*
 * Mutable holder of message schema data: the default instance, the syntax, the message-set flag,
 * and arrays of field offsets and field infos, all assigned directly because there is no
 * constructor.
 */
package io.obdavia;

public final class ProtoMessageInfo2 implements MessageInfo {
    public androidx.glance.appwidget.protobuf.MessageLite defaultInstance;
    public ProtoSyntax syntax;
    public boolean messageSetWireFormat;
    public int[] fieldOffsets;
    public androidx.glance.appwidget.protobuf.FieldInfo[] fieldInfos;

    public int[] getFieldOffsets() {
        // Returns the stored array itself, so changes made by callers show up here.
        return fieldOffsets;
    }

    public androidx.glance.appwidget.protobuf.FieldInfo[] getFieldInfos() {
        return fieldInfos;
    }

    @Override
    public androidx.glance.appwidget.protobuf.MessageLite getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public ProtoSyntax getSyntax() {
        return syntax;
    }

    @Override
    public boolean isMessageSetWireFormat() {
        return messageSetWireFormat;
    }
}
