/*
 * Buffer subclass that only passes its size to the superclass.
 */
package io.obdavia;

public class SizedBuffer extends BufferBase {

    public SizedBuffer(int size) {
        super(size);
    }
}
