/*
 * Gives callers the R.integer id of free_package_year by name.
 */
package io.obdavia;

public final class IntegerRes {
    public static int free_package_year = R.integer.free_package_year;
}
