/*
 * Turns an Android resource id into an android.resource uri and hands the load to a uri loader.
 * buildLoadData looks up the id's package, type and entry names, and returns null for an unknown
 * id instead of failing. The nested factories choose the uri loader: ConstantModelLoader, which
 * gives Uri output, or a loader for InputStream or AssetFileDescriptor taken from the registry.
 */
package io.obdavia;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * A wrapper loader for loading data given resource ids.
 *
 * @param <Data> The type of data that the general resource will be loaded as.
 */
public class ResourceLoader2<Data> implements ModelDataLoader<Integer, Data> {
    private static final String TAG = "ResourceLoader";

    public final ModelDataLoader<Uri, Data> uriLoader;
    public final Resources resources;

    public ResourceLoader2(Resources resources, ModelDataLoader<Uri, Data> uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    /**
     * Accepts every Integer; bad ids are caught later, when toUri returns null.
     */
    @Override
    public boolean handles(Integer resourceId) {
        return true;
    }

    @Override
    public ModelDataLoader.BaseFragment<Data> buildLoadData(Integer resourceId, int width, int height,
                                            Options options) {
        Uri resourceUri = toUri(resourceId);
        if (resourceUri == null) {
            return null;
        }
        return uriLoader.buildLoadData(resourceUri, width, height, options);
    }

    public final Uri toUri(Integer resourceId) {
        try {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources
                    .getResourcePackageName(resourceId) + '/' + resources.getResourceTypeName(resourceId) + '/'
                    + resources.getResourceEntryName(resourceId));
        } catch (Resources.NotFoundException e) {
            // Logs only when the tag's WARN level is enabled, then returns null, so buildLoadData
            // returns null too.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Received invalid resource id: " + resourceId, e);
            }
            return null;
        }
    }

    /**
     * Factory for loading resource {@link Uri}s from resource ids.
     */
    public static class ResourceUriFactory implements Mapper<Integer, Uri> {
        public final Resources resources;

        public ResourceUriFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelDataLoader<Integer, Uri> apply(MultiModelLoaderRegistry multiModelFactory) {
            return new ResourceLoader2<>(resources, ConstantModelLoader.getInstance());
        }
    }

    /**
     * Factory for loading {@link InputStream}s from Resource ids.
     */
    public static class InputStreamFactory implements Mapper<Integer, InputStream> {
        public final Resources resources;

        public InputStreamFactory(Resources resources) {
            this.resources = resources;
        }

        /**
         * Reads the resource through whatever Uri-to-InputStream loader the registry builds.
         */
        @Override
        public ModelDataLoader<Integer, InputStream> apply(MultiModelLoaderRegistry multiModelFactory) {
            return new ResourceLoader2<>(resources, multiModelFactory.buildLoader(Uri.class,
                    InputStream.class));
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from Resource ids.
     */
    public static final class AssetFileDescriptorFactory implements Mapper<Integer, AssetFileDescriptor> {
        public final Resources resources;

        public AssetFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        /**
         * Same delegation, with the registry supplying a Uri-to-AssetFileDescriptor loader.
         */
        @Override
        public ModelDataLoader<Integer, AssetFileDescriptor> apply(MultiModelLoaderRegistry multiModelFactory) {
            return new ResourceLoader2<>(resources, multiModelFactory.buildLoader(Uri.class,
                    AssetFileDescriptor.class));
        }
    }
}
