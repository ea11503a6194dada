/*
 * Supplies ResourceLoader with the asset-specific steps: the asset at the given path is opened
 * through AssetManager.openFd and later released by closing the same AssetFileDescriptor.
 */
package io.obdavia;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetFileDescriptorLoader2 extends ResourceLoader<AssetFileDescriptor> {
    public AssetFileDescriptorLoader2(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    public Class<AssetFileDescriptor> getResourceClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public void closeResource(AssetFileDescriptor assetFileDescriptor) throws IOException {
        assetFileDescriptor.close();
    }

    @Override
    public AssetFileDescriptor openDescriptor(AssetManager assetManager, String path) throws IOException {
        // openFd throws an IOException for an asset stored compressed in the APK, and that
        // exception propagates to the caller.
        return assetManager.openFd(path);
    }
}
