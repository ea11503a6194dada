/*
 * An expression holding one string value; describe reports it as "literal=" followed by the value,
 * and prints null when no value was set.
 */
package io.obdavia;

public class LiteralExpression extends BaseExpression {
    public String value;

    public LiteralExpression() {
    }

    public LiteralExpression(String value) {
        this.value = value;
    }

    @Override
    public String describe() {
        return "literal=" + value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
