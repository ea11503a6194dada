/*
 * Holds plural resource ids in public static fields that can be reassigned. firstStringId and days
 * start as the same resource.
 */
package io.obdavia;

public final class PluralRes {
    public static int firstStringId = R.plurals.days;
    public static int secondStringId = R.plurals.hours;
    public static int thirdStringId = R.plurals.minutes;
    public static int fourthStringId = R.plurals.seconds_1;
    public static int fifthStringId = R.plurals.days_1;

    public static int days = R.plurals.days;
    public static int months = R.plurals.months;
    public static int years = R.plurals.years;
}
