/*
 * Declares g, taking an RT2 named parentJob, atop jC1.
 */
package io.obdavia

@Nj0
public interface wM : jC1 {

    public fun g(parentJob: RT2)
}
