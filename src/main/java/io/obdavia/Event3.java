/*
 * Immutable event value holding an optional integer code, a required payload and a required
 * priority, with value equality against any EventBase.
 */
package io.obdavia;

public final class Event3<T> extends EventBase<T> {
    public final Integer code;

    public final T payload;

    public final Priority priority;

    public Event3(
            Integer code,
            T payload,
            Priority priority) {
        this.code = code;
        // Payload and priority are rejected when null, so equals and hashCode can call them
        // unchecked; only code may be null.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through EventBase getters, so an instance of another EventBase subclass with
        // equal fields counts as equal.
        if (o instanceof EventBase) {
            EventBase<?> that = (EventBase<?>) o;
            return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
                    && this.payload.equals(that.getPayload())
                    && this.priority.equals(that.getPriority());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        // Each field is mixed by multiplying the running value by 1000003 and XORing in the field
        // hash, with a null code contributing 0.
        h$ *= 1000003;
        h$ ^= (code == null) ? 0 : code.hashCode();
        h$ *= 1000003;
        h$ ^= payload.hashCode();
        h$ *= 1000003;
        h$ ^= priority.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "Event{"
                + "code=" + code + ", "
                + "payload=" + payload + ", "
                + "priority=" + priority
                + "}";
    }
}
