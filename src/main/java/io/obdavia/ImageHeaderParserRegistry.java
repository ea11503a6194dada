/*
 * Collects Glide ImageHeaderParser instances in registration order, with both methods synchronized
 * on the registry.
 */
package io.obdavia;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageHeaderParserRegistry {
    public final List<ImageHeaderParser> parsers = new ArrayList<>();

    public synchronized void register(ImageHeaderParser imageHeaderParser) {
        this.parsers.add(imageHeaderParser);
    }

    public synchronized List<ImageHeaderParser> getParsers() {
        // Returns the backing list itself, not a copy.
        return this.parsers;
    }
}
