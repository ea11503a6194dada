/*
 * Exposes the ThemeDimension styleable array and its value attribute index.
 */
package io.obdavia;

public final class Styleables {
    public static int[] ThemeDimension = R.styleable.ThemeDimension;
    public static int ThemeDimension_value = R.styleable.ThemeDimension_value;
}
