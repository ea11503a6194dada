package io.obdavia;

/**
 * Host of the device-management lists: told which device was picked, or that a new device of the
 * list's kind is to be added.
 */
public interface ManageDeviceCallback {
    void onDeviceSelected(int nukiId);

    void addNewKeyturner();

    void addNewOpener();

    void addNewDoor();
}
