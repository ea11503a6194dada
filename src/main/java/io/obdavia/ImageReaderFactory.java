/*
 * Creates a platform ImageReader with the given size, format and buffer limit, and returns it
 * wrapped in NativeImageReaderWrapper.
 */
package io.obdavia;

import android.media.ImageReader;

public final class ImageReaderFactory
{
	public static ImageReaderHandle createImageReader(int width, int height, int format, int maxBuffers) {
		ImageReader result = ImageReader.newInstance(width, height, format, maxBuffers);

		return new NativeImageReaderWrapper(result);
	}
}
