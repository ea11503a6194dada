package io.obdavia;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.InputStream;

public class AssetUriLoader<Data> implements ModelDataLoader<Uri, Data> {

    // length of the "file:///android_asset/" prefix
    public static final int ASSET_PATH_PREFIX_LENGTH = 22;

    public final AssetManager assetManager;
    public final AssetFetcherFactory<Data> fetcherFactory;

    public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> fetcherFactory) {
        this.assetManager = assetManager;
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public ModelDataLoader.BaseFragment<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        return new ModelDataLoader.BaseFragment<>(new ModelKey(uri), fetcherFactory.buildFetcher(assetManager,
                uri.toString().substring(ASSET_PATH_PREFIX_LENGTH)));
    }

    @Override
    public boolean handles(Uri uri) {
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    /**
     * Factory interface that resolves asset paths to a specific type of resource
     * -- {@link AssetFileDescriptor} or {@link InputStream}.
     */
    public interface AssetFetcherFactory<Data> {
        RequestCall<Data> buildFetcher(AssetManager assetManager, String assetPath);
    }

    /**
     * Factory for producing {@link InputStream}s from {@link Uri}s pointing to assets.
     */
    public static class InputStreamFactory implements Mapper<Uri, InputStream>, AssetFetcherFactory<InputStream> {
        public final AssetManager assetManager;

        public InputStreamFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        /**
         * Uses the asset manager passed in, which is the one this factory gave the loader in
         * apply.
         */
        @Override
        public RequestCall<InputStream> buildFetcher(AssetManager assetManager, String assetPath) {
            return new AssetStreamCall(assetManager, assetPath);
        }

        @Override
        public ModelDataLoader<Uri, InputStream> apply(MultiModelLoaderRegistry multiFactory) {
            return new AssetUriLoader<>(assetManager, this);
        }
    }

    /**
     * Factory for producing {@link AssetFileDescriptor}s from {@link Uri}s pointing to assets.
     */
    public static class AssetFileDescriptorFactory implements Mapper<Uri, AssetFileDescriptor>,
            AssetFetcherFactory<AssetFileDescriptor> {
        public final AssetManager assetManager;

        public AssetFileDescriptorFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public RequestCall<AssetFileDescriptor> buildFetcher(AssetManager assetManager,
                                                             String assetPath) {
            return new AssetFileDescriptorCall(assetManager, assetPath);
        }

        @Override
        public ModelDataLoader<Uri, AssetFileDescriptor> apply(MultiModelLoaderRegistry multiFactory) {
            return new AssetUriLoader<>(assetManager, this);
        }
    }
}
