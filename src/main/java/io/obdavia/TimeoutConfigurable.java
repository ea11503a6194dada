/*
 * Self-typed timeout setters, so calls chain on the implementing type.
 */
package io.obdavia;

import java.util.concurrent.TimeUnit;

public interface TimeoutConfigurable<B extends TimeoutConfigurable<B>> {
    B setConnectTimeout(long timeout, TimeUnit unit);

    B setReadTimeout(long timeout, TimeUnit unit);
}
