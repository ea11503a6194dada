/*
 * Interface with two operations: request a count, and cancel.
 */
package io.obdavia;

public interface Requester {
    public void request(long count);

    public void cancel();
}
