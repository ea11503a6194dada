/*
 * Mutable, serializable box for one boolean, printed as that value.
 */
package io.obdavia;

import java.io.Serializable;

public final class BooleanHolder implements Serializable {
  public boolean value;

  public String toString() {
    return String.valueOf(value);
  }
}
