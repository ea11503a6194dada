/*
 * Decodes an InputStream into a Bitmap by reading it into a ByteBuffer, wrapping that as an
 * ImageDecoder source and passing it to SourceBitmapDecoder.
 */
package io.obdavia;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  public final SourceBitmapDecoder decoder = new SourceBitmapDecoder();

  @Override
  public boolean handles(InputStream source, Options options) throws IOException {
    // Claims every stream without inspecting it, so decoding failures surface only in decode.
    return true;
  }

  @Override
  public Resource<Bitmap> decode(
      InputStream source, int width, int height, Options options)
      throws IOException {
    ByteBuffer byteBuffer = ByteBufferStreams.fromStream(source);
    ImageDecoder.Source imageSource = ImageDecoder.createSource(byteBuffer);
    return decoder.decode(imageSource, width, height, options);
  }
}
