package io.obdavia;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Builds a validator's error message: the rule annotation's own message when it sets one, else a
 * message naming the checked field and the rule.
 */
public final class LabelFormatter {

    private LabelFormatter() {
    }

    public static String format(Annotation rule, String fieldName) {
        String message = null;
        try {
            Method method = rule.annotationType().getMethod("message");
            message = (String) method.invoke(rule);
        } catch (ReflectiveOperationException | ClassCastException ignored) {
            // the rule has no message of its own
        }
        return orDefault(message, fieldName + " does not meet " + rule.annotationType().getSimpleName());
    }

    public static String orDefault(String message, String fallback) {
        return message == null || message.isEmpty() ? fallback : message;
    }
}
