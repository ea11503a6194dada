/*
 * Three static status hooks, each taking an int, with empty bodies, so calls to them have no
 * effect.
 */
package io.obdavia;

public class Callbacks
{
    public static void onStatusA(int status)
    {

    }

    public static void onStatusB(int status)
    {

    }

    public static void onStatusC(int status)
    {

    }
}
