/*
 * Writes a MediaMetadata, passed as Object, into a Parcel; any other type throws
 * ClassCastException.
 */
package io.obdavia;

import android.media.MediaMetadata;
import android.os.Parcel;

public class MediaMetadataParcelWriter {

    public static void write(Object impl, Parcel out, int flags) {
        MediaMetadata metadata = (MediaMetadata) impl;
        metadata.writeToParcel(out, flags);
    }
}
