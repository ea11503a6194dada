/*
 * Each method here performs the same unchecked cast of its argument to whatever type the caller
 * expects. Nothing is checked inside the method, so a wrong target type shows up as a
 * ClassCastException where the result is used, and a null argument comes back as null.
 */
package io.obdavia;

/**
 * Unchecked casts of an injecting base to the class the component injects (or to its component
 * owner); the bases name the one cast in several ways.
 */
public final class ComponentLookup {
    /**
     * The private constructor keeps the class from being instantiated; it only holds static
     * methods.
     */
    private ComponentLookup() {}

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object instance) {
        // Because generics are erased, this cast is not checked at run time; the check happens
        // where the caller assigns the result.
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(Object instance) {
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T findComponentManager(Object instance) {
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T findFragment(Object instance) {
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T from(Object instance) {
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object instance) {
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T lookup(Object instance) {
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T unsafe(Object instance) {
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T unsafeCast(Object instance) {
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T unwrap(Object instance) {
        return (T) instance;
    }
}
