/*
 * Empty subclass of BaseExpression that adds no fields or methods.
 */
package io.obdavia;

public class BaseMessageType extends BaseExpression {
}
