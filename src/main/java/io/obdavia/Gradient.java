/*
 * Interface for setting flags, resetting, and getting or putting values by class.
 */
package io.obdavia;

public interface Gradient {
    void setFlag(int flag);

    void reset();

    <T> T getOrDefault(int flags, Class<T> type);

    <T> T getOrCreate(int flags, Class<T> type);

    <T> void put(T value);
}
