/*
 * Tries decode paths in order to turn data of one class into a transcoded resource, returning the
 * first non-null result. load borrows a throwable list from the pool, lets decodeWithPaths collect
 * each path's GlideException into it, and releases the list even when decoding throws. If no path
 * yields a result, a GlideException with the fixed failure message and the collected causes is
 * thrown.
 */
package io.obdavia;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceLoadPath<Data, ResourceType, Transcode> {
    public final String failureMessage;
    public final List<? extends ResourceDecodePath<Data, ResourceType, Transcode>> decodePaths;
    public final ObjectPool<List<Throwable>> listPool;
    public final Class<Data> dataClass;

    public ResourceLoadPath(Class<Data> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass, List<ResourceDecodePath<Data, ResourceType, Transcode>> decodePaths, ObjectPool<List<Throwable>> listPool) {
        this.dataClass = dataClass;
        this.listPool = listPool;
        // checkNotEmpty rejects an empty list at construction, so the loop always has at least one
        // path to try.
        this.decodePaths = Preconditions.checkNotEmpty(decodePaths);
        // Built once here, e.g. InputStream, Bitmap and Drawable classes give Failed
        // LoadPath{InputStream->Bitmap->Drawable}.
        this.failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->" + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
    }

    public Resource<Transcode> load(com.bumptech.glide.load.data.DataRewinder<Data> rewinder, Options options, int width, int height, ResourceDecodePath.DecodeCallback<ResourceType> decodeCallbacks) throws GlideException {
        List<Throwable> throwables = Preconditions.checkNotNull(this.listPool.acquire());

        Resource decodePaths;
        try {
            decodePaths = this.decodeWithPaths(rewinder, options, width, height, decodeCallbacks, throwables);
        } finally {
            this.listPool.release(throwables);
        }

        return decodePaths;
    }

    public final Resource<Transcode> decodeWithPaths(com.bumptech.glide.load.data.DataRewinder<Data> rewinder, Options options, int width, int height, ResourceDecodePath.DecodeCallback<ResourceType> decodeCallbacks, List<Throwable> throwables) throws GlideException {
        Resource<Transcode> result = null;

        int size = this.decodePaths.size();

        // List order is priority: the loop stops at the first path returning non-null, and later
        // paths are never called.
        for (int i = 0; i < size; ++i) {
            ResourceDecodePath<Data, ResourceType, Transcode> path = this.decodePaths.get(i);

            try {
                result = path.decode(rewinder, width, height, options, decodeCallbacks);
                if (result != null) {
                    break;
                }
            } catch (GlideException e) {
                throwables.add(e);
            }
        }

        if (result == null) {
            // The causes are copied because load releases the pooled list right after this
            // returns.
            throw new GlideException(this.failureMessage, new ArrayList(throwables));
        } else {
            return result;
        }
    }

    @Override
    public String toString() {
        return "LoadPath{decodePaths=" + Arrays.toString(this.decodePaths.toArray()) + '}';
    }
}
