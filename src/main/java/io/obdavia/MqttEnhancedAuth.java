/*
 * Value pairing an authentication method with optional binary data. Equality and hash cover both,
 * and toString reports only the data length.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Objects;

public class MqttEnhancedAuth implements EnhancedAuthentication {

    public final AuthData method;
    public final ByteBuffer data;

    public MqttEnhancedAuth(final AuthData method, final ByteBuffer data) {
        this.method = method;
        this.data = data;
    }

    private String describe() {
        final StringBuilder sb = new StringBuilder("method=");
        sb.append(method);
        // data may be null. When present, only its remaining byte count is printed; for example,
        // 16 remaining bytes print as data=16byte.
        if (data != null) {
            sb.append(", data=").append(data.remaining()).append("byte");
        }

        return sb.toString();
    }

    @Override
    public AuthData getMethod() {
        return method;
    }

    public ByteBuffer getData() {
        return data;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MqttEnhancedAuth)) {
            return false;
        }
        final MqttEnhancedAuth that = (MqttEnhancedAuth) o;
        // method must be non-null here, while data may be null on either side through
        // Objects.equals. ByteBuffer equality compares the remaining contents.
        return method.equals(that.method) && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        int result = method.hashCode();
        result = (31 * result) + Objects.hashCode(data);
        return result;
    }

    @Override
    public String toString() {
        return "MqttEnhancedAuth{" + describe() + "}";
    }
}
