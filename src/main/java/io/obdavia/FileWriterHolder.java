/*
 * Declares an abstract write for JsonReader2 data, which may throw IOException, plus a shared
 * static instance field.
 */
package io.obdavia;

import java.io.IOException;

public abstract class FileWriterHolder {

    /**
     * Being volatile, a value assigned on one thread is seen by reads on other threads. The field
     * starts null.
     */
    public static volatile FileWriterHolder instance;

    public abstract void write(JsonReader2 data) throws IOException;
}
