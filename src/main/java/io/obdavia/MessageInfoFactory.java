/*
 * Contract for testing class support and producing a MessageInfo for it.
 */
package io.obdavia;

public interface MessageInfoFactory {
    boolean isSupported(Class<?> value);

    MessageInfo messageInfoFor(Class<?> value);
}
