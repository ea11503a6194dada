package io.obdavia;

import androidx.glance.appwidget.protobuf.MessageLite;

public final class MessageFactory implements InstanceFactory3 {
    @Override
    public Object newInstance(Object message) {
        // Any argument that is not a MessageLite throws ClassCastException here.
        MessageLite castMessage = (MessageLite) message;
        // A new, empty message of the default instance's type.
        return castMessage.newBuilderForType().buildPartial();
    }
}
