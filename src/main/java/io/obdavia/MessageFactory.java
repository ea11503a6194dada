package io.obdavia;

import androidx.glance.appwidget.protobuf.q;

public final class MessageFactory implements InstanceFactory3 {
    @Override
    public Object newInstance(Object message) {
        // Any argument that is not a q throws ClassCastException here.
        q castMessage = (q) message;
        return castMessage.F();
    }
}
