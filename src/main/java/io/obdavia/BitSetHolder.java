/*
 * Plain public-field holder for two long arrays and a BitSet.
 */
package io.obdavia;

import java.util.BitSet;

public class BitSetHolder {
    public long[] longs;
    public long[] longsCopy;
    public BitSet bitSet;
}
