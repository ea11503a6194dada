package io.obdavia;

import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;

/**
 * What a tap in the activity log list asks for: the resolution of an entry's error, the firmware
 * info of an update entry, or the next page of entries.
 */
public interface EntryActionListener {

    void onErrorClicked(SmartLockActivityLogFragment.ErrorCode errorCode);

    void onFirmwareInfoClicked();

    void onLoadMoreClicked();
}
