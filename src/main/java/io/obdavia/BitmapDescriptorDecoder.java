/*
 * Glide resource decoder that turns a ParcelFileDescriptor into a Bitmap by forwarding decode
 * calls to a wrapped Downsampler, while handles first applies a file-size gate on some device
 * makers and then defers to the Downsampler.
 */
package io.obdavia;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Decodes {@link Bitmap}s from {@link ParcelFileDescriptor}s using a wrapped {@link Downsampler}.
 */
public final class BitmapDescriptorDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
    public final Downsampler decoder;

    public BitmapDescriptorDecoder(Downsampler decoder) {
        this.decoder = decoder;
    }

    @Override
    public Resource<Bitmap> decode(
            final ParcelFileDescriptor source, final int width, final int height, final Options options)
            throws IOException {
        return decoder.decode(source, width, height, options);
    }

    @Override
    public boolean handles(final ParcelFileDescriptor source, final Options options) {
        // The size gate is checked first, so the Downsampler is asked only when the size check
        // passes.
        return isSizeAllowed(source) && decoder.handles(source);
    }

    public final boolean isSizeAllowed(final ParcelFileDescriptor parcelFileDescriptor) {
        String manufacturer = Build.MANUFACTURER;
        if ("HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer)) {
            // On Huawei and Honor devices, files larger than 512 MB are not handled.
            long size = parcelFileDescriptor.getStatSize();
            // The limit is 536,870,912 bytes, which still fits in an int; getStatSize returns -1
            // for a non-regular file, which passes this check.
            return size <= 512 * 1024 * 1024;
        }
        return true;
    }
}
