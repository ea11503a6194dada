/*
 * Decodes a GIF from an InputStream for Glide: it reads the whole stream into a byte array, wraps
 * that in a ByteBuffer and passes it to the ByteBuffer GIF decoder. handles accepts a stream only
 * when animation is not disabled and the header parsers report the type as GIF.
 */
package io.obdavia;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifOptions;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Decodes an {@link InputStream} into a GIF based on the given
 * {@link ResourceDecoder} that decodes a
 * {@link java.nio.ByteBuffer} into a {@link GifDrawable}.
 */
public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {

  public final List<ImageHeaderParser> parsers;
  public final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
  public final ArrayPool arrayPool;

  public StreamGifDecoder(
      List<ImageHeaderParser> parsers,
      ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder,
      ArrayPool arrayPool) {
    this.parsers = parsers;
    this.gifDecoder = gifDecoder;
    this.arrayPool = arrayPool;
  }

  @Override
  public boolean handles(InputStream source, Options options) throws IOException {
    // The option is checked first, so when animation is disabled the stream is never read for its
    // header.
    return !options.get(GifOptions.DISABLE_ANIMATION)
        && com.bumptech.glide.load.ImageHeaderParserUtils.getType(parsers, source, arrayPool)
            == ImageHeaderParser.ImageType.GIF;
  }

  @SuppressWarnings("resource") // wrapping doesn't close.
  @Override
  public Resource<GifDrawable> decode(InputStream source, int width, int height, Options options)
      throws IOException {
    byte[] data = readStream(source);
    // A read failure yields null instead of an exception, so decode returns no resource.
    if (data == null) {
      return null;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return gifDecoder.decode(byteBuffer, width, height, options);
  }

  public static byte[] readStream(InputStream is) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream(16384); // 16kb initial capacity

    try {
      final byte[] buffer = new byte[16384];
      int bytesRead;
      // Copies in 16384-byte chunks until read returns -1; the stream is not closed here.
      while ((bytesRead = is.read(buffer)) != -1) {
        baos.write(buffer, 0, bytesRead);
      }
      baos.flush();
    } catch (IOException e) {
      if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
        Log.w("StreamGifDecoder", "Error reading data from stream", e);
      }
      // Any data read before the IOException is discarded.
      return null;
    }
    return baos.toByteArray();
  }
}
