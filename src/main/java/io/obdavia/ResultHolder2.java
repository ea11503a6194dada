/*
 * Single-method interface that exposes a result as a plain Object.
 */
package io.obdavia;

public interface ResultHolder2 {
    Object getResult();
}
