/*
 * Produces a read-only AssetFileDescriptor for a content Uri, passing the resolver and Uri to the
 * ContentUriFetcher base class. openData asks the ContentResolver to open the Uri in mode "r" and
 * turns a null result into FileNotFoundException, so a caller gets either a descriptor or an
 * exception. closeResource closes a descriptor it is given, and getResultType reports the produced
 * type.
 */
package io.obdavia;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens an {@link AssetFileDescriptor} for a {@link android.net.Uri} through a {@link ContentResolver}.
 */
public final class AssetFileDescriptorLoader
        extends ContentUriFetcher<AssetFileDescriptor> {
    public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public Class<AssetFileDescriptor> getResultType() {
        return AssetFileDescriptor.class;
    }

    @Override
    public void closeResource(AssetFileDescriptor data) throws IOException {
        data.close();
    }

    @Override
    public AssetFileDescriptor openData(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException {
        AssetFileDescriptor afd = contentResolver.openAssetFileDescriptor(uri, "r");
        if (afd == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return afd;
    }
}
