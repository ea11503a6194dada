package io.obdavia;

/**
 * Fixed string resource ids that run in sequence from one base value; some numbers in the run have
 * no field.
 */
public final class StringResourceIds2 {
    public static int resource0000 = 2131623936;
    public static int resource0001 = 2131623937;
    public static int resource0002 = 2131623938;
    public static int resource0004 = 2131623940;
    public static int resource0005 = 2131623941;
    public static int resource0006 = 2131623942;
    public static int resource0007 = 2131623943;
    public static int resource0008 = 2131623944;
    public static int resource0009 = 2131623945;
    public static int resource000B = 2131623947;
    public static int resource000C = 2131623948;
    public static int resource000E = 2131623950;
    public static int resource0010 = 2131623952;
    public static int resource0011 = 2131623953;
    public static int resource0012 = 2131623954;
    public static int resource0013 = 2131623955;
    public static int resource0014 = 2131623956;
    public static int resource0015 = 2131623957;
    public static int resource0016 = 2131623958;
    public static int resource0017 = 2131623959;
    public static int resource0018 = 2131623960;
    public static int resource0019 = 2131623961;
}
