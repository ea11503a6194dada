/*
 * A queue type that redeclares poll from SimpleQueue2 as returning T and adds no other members.
 */
package io.obdavia;

public interface PollingSource<T> extends SimpleQueue2<T> {

    @Override
    T poll();
}
