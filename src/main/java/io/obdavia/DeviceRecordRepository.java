package io.obdavia;

import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device records the device coordinator works with, kept in memory by device id (nukiId).
 * Each write runs inside its callable and emits the record it was given.
 */
public class DeviceRecordRepository implements KeypadRepository<DeviceRecord> {

    private final Map<Integer, DeviceRecord> records = new ConcurrentHashMap<>();

    @Override
    public Maybe<DeviceRecord> getCachedItem(int id) {
        return Maybe.fromCallable(() -> records.get(id));
    }

    @Override
    public Single<DeviceRecord> saveItem(DeviceRecord item) {
        return Single.fromCallable(() -> {
            records.put(item.nukiId, item);
            return item;
        });
    }

    @Override
    public Single<DeviceRecord> deleteItem(DeviceRecord item) {
        return Single.fromCallable(() -> {
            records.remove(item.nukiId);
            return item;
        });
    }

    @Override
    public Single<DeviceRecord> updateItem(DeviceRecord item) {
        return saveItem(item);
    }
}
