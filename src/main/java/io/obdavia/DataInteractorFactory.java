/*
 * Dependency-injection factory for DataInteractor that keeps providers for the repository, the
 * mapper and the data store. On each get(), it asks every provider for an instance and passes the
 * three to the constructor in that order. The static create and newInstance methods offer the same
 * construction without holding a factory instance.
 */
package io.obdavia;

import androidx.datastore.core.DataStore;

public final class DataInteractorFactory implements InstanceFactory<DataInteractor> {

    public final DependencyProvider<DataRepository> repositoryProvider;
    public final DependencyProvider<DataMapper> mapperProvider;
    public final DependencyProvider<DataStore> storeProvider;

    public DataInteractorFactory(DependencyProvider<DataRepository> viewModelProvider, DependencyProvider<DataMapper> viewModelProvider2, DependencyProvider<DataStore> viewModelProvider3) {
        this.repositoryProvider = viewModelProvider;
        this.mapperProvider = viewModelProvider2;
        this.storeProvider = viewModelProvider3;
    }

    public static DataInteractorFactory create(DependencyProvider<DataRepository> viewModelProvider, DependencyProvider<DataMapper> viewModelProvider2, DependencyProvider<DataStore> viewModelProvider3) {
        return new DataInteractorFactory(viewModelProvider, viewModelProvider2, viewModelProvider3);
    }

    public static DataInteractor newInstance(DataRepository repository, DataMapper mapper, DataStore store) {
        return new DataInteractor(repository, mapper, store);
    }

    @Override
    public DataInteractor get() {
        // A new DataInteractor is constructed on every call, from whatever each provider returns
        // at that moment.
        return newInstance(this.repositoryProvider.get(), this.mapperProvider.get(), this.storeProvider.get());
    }
}
