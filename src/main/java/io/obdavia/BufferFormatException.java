/*
 * Checked IOException subtype that carries nothing but a message string.
 */
package io.obdavia;

import java.io.IOException;

public final class BufferFormatException extends IOException {
    
    public BufferFormatException(String msg) {
        super(msg);
    }
}
