/*
 * BaseExpression subclass that only stores a message string passed to its constructor.
 */
package io.obdavia;

public class MessageException
extends BaseExpression {
    public String message;

    public MessageException(String message) {
        this.message = message;
    }
}
