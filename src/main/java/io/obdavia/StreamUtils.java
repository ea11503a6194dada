/*
 * Stream helpers: one closes a stream, ignoring null and swallowing IOException; the other reads a
 * whole stream into a String.
 */
package io.obdavia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class StreamUtils {

    public static void closeQuietly(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
            // ignored
        }
    }

    /**
     * Null input raises IOException rather than NullPointerException, and the stream is not closed
     * here, so closing stays with the caller.
     */
    public static String readStream(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("Input stream must not be null");
        }

        // An InputStreamReader with no charset decodes bytes using the platform default charset.
        final Reader reader = new BufferedReader(new InputStreamReader(stream));
        final char[] buffer = new char[1024];
        final StringBuilder builder = new StringBuilder();
        int nbRead;
        // Reads up to 1024 chars per pass and appends only the nbRead that were filled; -1 marks
        // the end of the stream.
        while ((nbRead = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, nbRead);
        }
        return builder.toString();
    }

}
