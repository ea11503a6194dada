/*
 * Loads Android resources by integer id for Glide as one of three data types. Each factory class
 * is both the Mapper that builds a ResourceIdLoader bound to itself and the ResourceOpener that
 * loader then uses: DrawableFactory yields themed drawables, RawStreamFactory raw InputStreams,
 * and AssetFileDescriptorFactory raw file descriptors. buildLoadData chooses the Resources, keys
 * the request by id and hands a ResourceFetcher the opener. The fetcher opens the data when
 * enqueue runs and releases it through the opener when execute runs.
 */
package io.obdavia;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.ModelLoader;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceIdLoader<DataT> implements ModelLoader<Integer, DataT> {

    /**
     * Application context of the constructor argument; its Resources are used only when the
     * request carries no THEME option.
     */
    public final Context appContext;

    public final ResourceOpener<DataT> opener;

    /**
     * Per-type strategy: it reports the data class, opens a resource id into that type, and
     * releases what it opened.
     */
    public interface ResourceOpener<DataT> {
        Class<DataT> dataClass();
        DataT openResource(Resources.Theme theme, Resources resources, int resourceId);

        void close(DataT data) throws IOException;
    }

    public static Mapper<Integer, Drawable> createDrawableFactory(Context context) {
        return new DrawableFactory(context);
    }

    public static final class DrawableFactory implements Mapper<Integer, Drawable>, ResourceOpener<Drawable> {
        public final Context context;

        public DrawableFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Integer, Drawable> apply(MultiModelLoaderRegistry multiFactory) {
            return new ResourceIdLoader<>(context, this);
        }

        @Override
        public Class<Drawable> dataClass() {
            return Drawable.class;
        }

        @Override
        public Drawable openResource(Resources.Theme theme, Resources resources, int i) {
            // Ignores the resources argument and resolves the drawable from the factory's own
            // context with the request theme.
            return VectorDrawableHelper.getDrawableWithTheme(context, i, theme);
        }

        /**
         * A drawable holds nothing to release, so close is empty.
         */
        @Override
        public void close(Drawable drawable) throws IOException {

        }
    }

    public static Mapper<Integer, InputStream> createStreamFactory(Context context) {
        return new RawStreamFactory(context);
    }

    public static final class RawStreamFactory implements Mapper<Integer, InputStream>, ResourceOpener<InputStream> {
        public final Context context;

        public RawStreamFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Integer, InputStream> apply(MultiModelLoaderRegistry multiFactory) {
            return new ResourceIdLoader<>(context, this);
        }

        @Override
        public Class<InputStream> dataClass() {
            return InputStream.class;
        }

        @Override
        public InputStream openResource(Resources.Theme theme, Resources resources, int i) {
            // Ignores the theme; an unknown id makes openRawResource throw
            // Resources.NotFoundException, which enqueue reports as a failure.
            return resources.openRawResource(i);
        }

        @Override
        public void close(InputStream inputStream) throws IOException {
            inputStream.close();
        }
    }

    public static Mapper<Integer, AssetFileDescriptor> createAssetFileDescriptorFactory(Context context) {
        return new AssetFileDescriptorFactory(context);
    }

    public static final class AssetFileDescriptorFactory implements Mapper<Integer, AssetFileDescriptor>, ResourceOpener<AssetFileDescriptor> {
        public final Context context;

        public AssetFileDescriptorFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Integer, AssetFileDescriptor> apply(MultiModelLoaderRegistry multiFactory) {
            return new ResourceIdLoader<>(context, this);
        }

        @Override
        public Class<AssetFileDescriptor> dataClass() {
            return AssetFileDescriptor.class;
        }

        @Override
        public AssetFileDescriptor openResource(Resources.Theme theme, Resources resources, int i) {
            // Same failure path as the stream factory; the descriptor returned here is closed
            // later by close.
            return resources.openRawResourceFd(i);
        }

        @Override
        public void close(AssetFileDescriptor assetFileDescriptor) throws IOException {
            assetFileDescriptor.close();
        }
    }

    public ResourceIdLoader(Context context, ResourceOpener<DataT> opener) {
        this.appContext = context.getApplicationContext();
        this.opener = opener;
    }

    @Override
    public ModelLoader.LoadData<DataT> buildLoadData(final Integer num, int i, int i2, final Options options) {
        // A THEME option decides the Resources: with a theme, theme.getResources() is used; with
        // none, appContext.getResources() is used instead.
        Resources.Theme theme = options.get(ThemeOptions.THEME);
        Resources resources = theme != null ? theme.getResources() : this.appContext.getResources();
        return new LoadData<>(new ResourceKey(num), new ResourceFetcher<DataT>(theme, resources, opener, num));
    }

    @Override
    public boolean handles(Integer num) {
        // Accepts every Integer, so an invalid id is found only when enqueue tries to open it.
        return true;
    }

    public static final class ResourceFetcher<DataT> implements RequestCall<DataT> {
        /**
         * Set only by a successful enqueue; it stays null if opening failed, which makes execute a
         * no-op.
         */
        public DataT loadedData;
        public final Resources.Theme theme;
        public final Resources resources;
        public final ResourceOpener<DataT> opener;
        public final int resourceId;

        public ResourceFetcher(Resources.Theme theme, Resources resources, ResourceOpener<DataT> opener, int resourceId) {
            this.theme = theme;
            this.resources = resources;
            this.opener = opener;
            this.resourceId = resourceId;
        }
        @Override
        public Class<DataT> getResultType() {
            return this.opener.dataClass();
        }

        @Override
        public void execute() {
            // Releases whatever enqueue opened through the opener and swallows any IOException
            // from closing.
            DataT dataT = this.loadedData;
            if (dataT != null) {
                try {
                    this.opener.close(dataT);
                } catch (IOException unused) {
                }
            }
        }

        @Override
        public void enqueue(Priority priority, RequestCall.ResponseCallback<? super DataT> responseCallback) {
            // Opens the resource synchronously on the calling thread; only
            // Resources.NotFoundException is turned into onFailure, and other runtime exceptions
            // reach the caller.
            try {
                DataT openResource = this.opener.openResource(this.theme, this.resources, this.resourceId);
                this.loadedData = openResource;
                responseCallback.onSuccess(openResource);
            } catch (Resources.NotFoundException e) {
                responseCallback.onFailure(e);
            }
        }

        /**
         * Nothing to stop, because enqueue finishes its work before it returns.
         */
        @Override
        public void cancel() {
        }
        @Override
        public DataSource getRequestSpec() {
            // Reports DataSource.LOCAL, since the data is read from the app's own resources.
            return DataSource.LOCAL;
        }
    }
}
