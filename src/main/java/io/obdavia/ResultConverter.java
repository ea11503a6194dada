/*
 * Single-method interface that turns a ChainInput into a ResultCallback6.
 */
package io.obdavia;

public interface ResultConverter {

    ResultCallback6 convert(ChainInput input);
}
