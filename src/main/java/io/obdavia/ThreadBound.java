/*
 * Holds a value that only the thread that constructed the object can read. Other threads see
 * hasValue as false, and get throws IllegalStateException for them.
 */
package io.obdavia;

public class ThreadBound<T> {
    public final T value;
    public final Thread owner;

    public ThreadBound(T value) {
        this.value = value;
        this.owner = Thread.currentThread();
    }

    public T get() {
        if (!hasValue()) {
            throw new IllegalStateException("No value in this thread (hasValue should be checked before)");
        }
        return value;
    }

    public boolean hasValue() {
        return owner == Thread.currentThread();
    }
}
