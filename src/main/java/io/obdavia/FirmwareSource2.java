/*
 * Push-style source that hands values of type T to a ResultObserver through subscribe.
 */
package io.obdavia;

public interface FirmwareSource2<T> {
    void subscribe(ResultObserver<? super T> observer);
}
