/*
 * Wraps one fixed value as a Dagger factory whose get returns that same instance on every call.
 */
package io.obdavia;

import dagger.internal.Factory;

final class ConstantValueFactory<T> implements Factory<T> {
    public static final ConstantValueFactory<Object> NULL_INSTANCE = new ConstantValueFactory<>(null);
    public final T instance;

    public ConstantValueFactory(T t) {
        this.instance = t;
    }

    /**
     * Sends the value through NullChecks with a message first, unlike the constructor, which
     * stores any value, null included, as NULL_INSTANCE does.
     */
    public static <T> Factory<T> of(T t) {
        return new ConstantValueFactory<>(NullChecks.checkNotNullWithMessage(t, "instance cannot be null"));
    }

    @Override
    public T get() {
        return this.instance;
    }
}
