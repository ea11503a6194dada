package io.obdavia;

/**
 * Base of the parsed nodes. describe gives a node's own attributes ("" when it has none); toString
 * wraps them in the node's class name.
 */
public abstract class BaseExpression {

    public String describe() {
        return "";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + describe() + "}";
    }
}
