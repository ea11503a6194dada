package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceRepository2 {
    public final DeviceService source;

    public DeviceRepository2(DeviceService source) {
        this.source = source;
    }

    /**
     * All three methods wrap one DeviceService call with Schedulers.io() and then
     * AndroidSchedulers.mainThread(); nothing runs until the result is subscribed.
     */
    public Single<Integer> observeExposure(Authorization authorization, boolean lock) {
        return source
            .setFavorite(authorization, lock)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable updateExposure(Authorization authorization) {
        return source
            .deleteAuthorization(authorization)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds a final ignoreElement() after the two scheduler calls.
     */
    public Completable clearExposure(Authorization authorization) {
        return source
            .updateAuthorization(authorization)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElement();
    }

}
