/*
 * Keeps an ordered list of entries, each pairing a model class and a data class with a mapper that
 * builds a ModelLoader from this registry. buildLoader and getLoadersFor walk the entries in list
 * order and build a loader for every entry whose registered classes are supertypes of the
 * requested ones; buildLoader merges several matches into one MultiModelLoader through the
 * factory. Because a mapper receives the registry itself, activeEntries marks the entries under
 * construction so that a nested lookup skips them, and any throwable clears that set before it
 * propagates. append, buildLoader, getLoadersFor and getDataClasses are synchronized on the
 * registry.
 */
package io.obdavia;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiModelLoaderRegistry {

    /**
     * Default for the one-argument constructor; builds a plain MultiModelLoader over the given
     * list and pool.
     */
    public static final MultiModelLoaderFactory DEFAULT_FACTORY = new MultiModelLoaderFactory();

    /**
     * One shared loader, returned when every matching entry was skipped; it handles nothing and
     * yields null load data.
     */
    public static final ModelLoader<Object, Object> EMPTY_LOADER = new EmptyModelLoader();

    /**
     * Order matters: lookups build loaders in this order, and insert with append false puts an
     * entry at index 0.
     */
    public final List<Entry<?, ?>> entries = new ArrayList<>();
    /**
     * Entries whose mapper is running now; Entry does not override equals or hashCode, so
     * membership is by identity and two entries with equal classes count separately.
     */
    public final Set<Entry<?, ?>> activeEntries = new HashSet<>();
    /**
     * Passed unchanged to each MultiModelLoader that buildLoader creates.
     */
    public final ListPool<List<Throwable>> listPool;
    public final MultiModelLoaderFactory factory;

    public MultiModelLoaderRegistry(ListPool<List<Throwable>> listPool) {
        this(listPool, DEFAULT_FACTORY);
    }

    public MultiModelLoaderRegistry(ListPool<List<Throwable>> listPool, MultiModelLoaderFactory factory) {
        this.listPool = listPool;
        this.factory = factory;
    }

    /**
     * Unchecked cast of the one shared instance; it fits any type pair because generics are erased
     * and the loader returns only null and false.
     */
    @SuppressWarnings("unchecked")
    public static <Model, Data> ModelLoader<Model, Data> emptyLoader() {
        return (ModelLoader<Model, Data>) EMPTY_LOADER;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <Model, Data> void insert(
            Class<Model> modelClass,
            Class<Data> dataClass,
            Mapper<? extends Model, ? extends Data> factory,
            boolean append) {
        Entry<Model, Data> entry = new Entry<>(modelClass, dataClass, factory);
        // Example: with entries [A, B], appending C gives [A, B, C] while prepending it gives [C,
        // A, B].
        entries.add(append ? entries.size() : 0, entry);
    }

    public synchronized <Model, Data> void append(
            Class<Model> modelClass,
            Class<Data> dataClass,
            Mapper<? extends Model, ? extends Data> factory) {
        insert(modelClass, dataClass, factory, /*append=*/ true);
    }

    /**
     * Hands this registry to the entry's mapper, which may call back into the lookups;
     * checkNotNull rejects a null loader, and the cast to the caller's types is unchecked.
     */
    public final <Model, Data> ModelLoader<Model, Data> buildEntryLoader(Entry<?, ?> entry) {
        return (ModelLoader<Model, Data>) Preconditions.checkNotNull(entry.factory.apply(this));
    }

    public static class Entry<Model, Data> {
        public final Class<Model> modelClass;
        public final Class<Data> dataClass;
        public final Mapper<? extends Model, ? extends Data> factory;

        public Entry(
                Class<Model> modelClass,
                Class<Data> dataClass,
                Mapper<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        /**
         * Both tests are supertype checks: an entry for Object and InputStream handles a request
         * for String and InputStream, but an entry for String does not handle a request for
         * Object.
         */
        public boolean handles(Class<?> modelClass, Class<?> dataClass) {
            return handlesModel(modelClass) && this.dataClass.isAssignableFrom(dataClass);
        }

        public boolean handlesModel(Class<?> modelClass) {
            return this.modelClass.isAssignableFrom(modelClass);
        }
    }

    public static class MultiModelLoaderFactory {

        public <Model, Data> MultiModelLoader<Model, Data> build(
                List<ModelLoader<Model, Data>> modelLoaders, ListPool<List<Throwable>> listPool) {
            return new MultiModelLoader<>(modelLoaders, listPool);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public synchronized <Model, Data> ModelLoader<Model, Data> buildLoader(
            Class<Model> modelClass, Class<Data> dataClass) {
        try {
            List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
            boolean ignoredAnyLoader = false;
            for (Entry<?, ?> entry : entries) {
                // An entry already being built further up the call stack is skipped and noted, so
                // the lookup can return the empty loader instead of throwing.
                if (activeEntries.contains(entry)) {
                    ignoredAnyLoader = true;
                    continue;
                }
                if (entry.handles(modelClass, dataClass)) {
                    // Marked before the mapper runs and unmarked after, so a nested lookup from
                    // inside the mapper cannot reach this entry again.
                    activeEntries.add(entry);
                    loaders.add(this.<Model, Data>buildEntryLoader(entry));
                    activeEntries.remove(entry);
                }
            }
            // Two or more matches become one MultiModelLoader, a single match is returned
            // directly, and no match gives the empty loader or an exception.
            if (loaders.size() > 1) {
                return factory.build(loaders, listPool);
            } else if (loaders.size() == 1) {
                return loaders.get(0);
            } else {
                // Zero matches with a skipped entry happens only in a nested lookup; returning the
                // empty loader lets the outer build go on.
                if (ignoredAnyLoader) {
                    return emptyLoader();
                }
                throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
            }
        } catch (Throwable t) {
            // Clears every mark, not just this call's, since the throw may unwind several nested
            // builds that each left their entry marked.
            activeEntries.clear();
            throw t;
        }
    }

    /**
     * Same walk as buildLoader but matches on the model class alone, returns each built loader
     * separately in entry order, and returns an empty list instead of throwing when nothing
     * matches.
     */
    public synchronized <Model> List<ModelLoader<Model, ?>> getLoadersFor(Class<Model> modelClass) {
        try {
            List<ModelLoader<Model, ?>> loaders = new ArrayList<>();
            for (Entry<?, ?> entry : entries) {
                if (activeEntries.contains(entry)) {
                    continue;
                }
                if (entry.handlesModel(modelClass)) {
                    activeEntries.add(entry);
                    loaders.add(this.<Model, Object>buildEntryLoader(entry));
                    activeEntries.remove(entry);
                }
            }
            return loaders;
        } catch (Throwable t) {
            activeEntries.clear();
            throw t;
        }
    }

    /**
     * Lists distinct data classes in first-seen order for entries whose model class is a
     * supertype; entries (Object, InputStream), (String, InputStream), (String, File) give
     * [InputStream, File] for String. It builds no loaders and ignores activeEntries.
     */
    public synchronized List<Class<?>> getDataClasses(Class<?> modelClass) {
        List<Class<?>> result = new ArrayList<>();
        for (Entry<?, ?> entry : entries) {
            if (!result.contains(entry.dataClass) && entry.handlesModel(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    public static class EmptyModelLoader implements ModelLoader<Object, Object> {

        @Override
        public LoadData<Object> buildLoadData(
                Object model, int width, int height, Options options) {
            return null;
        }

        @Override
        public boolean handles(Object model) {
            return false;
        }
    }
}
