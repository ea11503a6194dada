/*
 * Glide model loader whose data is the model object itself. ModelFactory hands out one shared
 * loader, and buildLoadData pairs an ObjectKey of the model with a ModelFetcher. The fetcher
 * passes the model straight to the callback when enqueued.
 */
package io.obdavia;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loader that hands back the model itself as its data, keyed by the model.
 *
 * @param <Model> the model type
 */
public class ConstantModelLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * Holds no state, so this one instance serves every model type through the unchecked cast in
     * getInstance.
     */
    public static final ConstantModelLoader<?> INSTANCE = new ConstantModelLoader<Object>();

    /**
     * Factory that always supplies the shared {@link ConstantModelLoader}.
     *
     * @param <T> The type of the model.
     */
    @SuppressWarnings("unchecked")
    public static class ModelFactory<T> implements Mapper<T, T> {
        public static final ModelFactory<?> INSTANCE = new ModelFactory<Object>();

        @Deprecated
        public ModelFactory() {
        }

        public static <T> ModelFactory<T> getInstance() {
            return (ModelFactory<T>) INSTANCE;
        }

        @Override
        public ModelLoader<T, T> apply(MultiLoaderFactory multiFactory) {
            return ConstantModelLoader.getInstance();
        }
    }

    @Deprecated
    public ConstantModelLoader() {
    }

    @SuppressWarnings("unchecked")
    public static <T> ConstantModelLoader<T> getInstance() {
        return (ConstantModelLoader<T>) INSTANCE;
    }

    @Override
    public boolean handles(Model model) {
        // Every model is accepted, including null.
        return true;
    }

    @Override
    public LoadData<Model> buildLoadData(Model model, int width, int height, LoadOptions options) {
        // ObjectKey keys on the model itself, so equal models share one cache entry; width, height
        // and options are ignored.
        return new LoadData<Model>(new ObjectKey(model), new ModelFetcher<Model>(model));
    }

    public static class ModelFetcher<Model> implements RequestCall<Model> {

        public final Model model;

        public ModelFetcher(Model model) {
            this.model = model;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Class<Model> getResultType() {
            // The result type is the model's runtime class; a null model throws
            // NullPointerException here.
            return (Class<Model>) model.getClass();
        }

        @Override
        public void execute() {
            // Do nothing.
        }

        @Override
        public void enqueue(Priority priority, RequestCall.ResponseCallback<? super Model> callback) {
            // Delivers the model synchronously on the calling thread; priority is ignored and
            // failure is never reported.
            callback.onSuccess(model);
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public DataOrigin getRequestSpec() {
            return DataOrigin.LOCAL;
        }
    }
}
