/*
 * Queue contract: offer an element, poll one (poll may throw any Throwable), check emptiness,
 * clear.
 */
package io.obdavia;

public interface PollableQueue<T> {
    boolean offer(T t);

    T poll() throws Throwable;

    boolean isEmpty();

    void clear();
}
