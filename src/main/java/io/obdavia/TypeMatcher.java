/*
 * Interface with two predicates: one tests a Class, one a FieldWrapper.
 */
package io.obdavia;

public interface TypeMatcher {
    boolean matchesClass(Class<?> cls);

    boolean matches(FieldWrapper fieldWrapper);
}
