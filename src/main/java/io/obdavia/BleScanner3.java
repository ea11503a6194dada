package io.obdavia;

public interface BleScanner3 {
    ResultStream<ScanResult2> getProfileUpdates();
    OptionalResult<PairingRequest> getLatestLog(long id);
    SingleResult<DeviceInfo4> getPagedEntries(int count, long id);
    OptionalResult<DeviceInfo4> getCachedItem(long id);
    OptionalResult<PendingSyncInfo> getPendingSync();
    ResultStream<PairingRequest> getAllItems();
    ResultStream<DeviceInfo4> getItemById(long id);
    /**
     * Deprecated. getAuthorization and getAuthorizationCount take the same Authorization and id
     * arguments.
     */
    @Deprecated
    SingleResult<Authorization> refreshAuthorization(Authorization authorization, long id);
    ResultStream<FoundKeypadDevice> getRecentItems(int count);
    ResultStream<FoundKeypadDevice> getDefaultProfile();
    OptionalResult<ScanResult2> getItemCount(long id);
    OptionalResult<Integer> getAuthorizationCount(Authorization authorization, long id);

    ResultStream<Authorization> getAuthorization(Authorization authorization, long id);
}
