/*
 * Glide header parser that reports only orientation, read from the stream's Orientation tag with 1
 * as the default, and reports every image type as unknown. The ByteBuffer variant turns the buffer
 * into a stream and reuses the stream path.
 */
package io.obdavia;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ExifOrientationParser implements ImageHeaderParser {
    @Override
    public int getOrientation(InputStream is, Gradient arrayPool) throws IOException {
        ExifReader reader = new ExifReader(is);
        int ori = reader.getInt("Orientation", 1);
        // A stored value of 0 becomes -1; a missing tag yields the default 1.
        return ori == 0 ? -1 : ori;
    }

    @Override
    public int getOrientation(ByteBuffer byteBuffer, Gradient arrayPool) throws IOException {
        return getOrientation(ByteBufferStreams.toInputStream(byteBuffer), arrayPool);
    }

    @Override
    public ImageType getType(ByteBuffer byteBuffer) {
        return ImageType.UNKNOWN;
    }

    @Override
    public ImageType getType(InputStream inputStream) {
        return ImageType.UNKNOWN;
    }
}
