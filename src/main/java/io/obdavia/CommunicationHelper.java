package io.obdavia;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app learns about a fob while pairing and managing it: its address and name, the key
 * shared with it, its device id (read as hex), its firmware version and whether an update is
 * available, and the authorization entries already fetched from it.
 */
public class CommunicationHelper {

    private String fobAddress;
    private String name;
    private byte[] sharedKey;
    private String deviceIdHex;
    private short[] firmwareVersion;
    private boolean updateAvailable;
    private List<ListEntry> prefetchedEntries;

    public String getFobAddress() {
        return fobAddress;
    }

    public void setFobAddress(String fobAddress) {
        this.fobAddress = fobAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getSharedKey() {
        return sharedKey;
    }

    public void setSharedKey(byte[] sharedKey) {
        this.sharedKey = sharedKey;
    }

    public String getDeviceIdHex() {
        return deviceIdHex;
    }

    public void setDeviceIdHex(String deviceIdHex) {
        this.deviceIdHex = deviceIdHex;
    }

    /** The device id as a number; 0 before it was read. */
    public int getId() {
        return deviceIdHex == null ? 0 : (int) Long.parseLong(deviceIdHex, 16);
    }

    public short[] getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(short[] firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    /** The entries fetched so far, or null when none were fetched. */
    public List<ListEntry> getPrefetchedEntries() {
        return prefetchedEntries;
    }

    /** Sets the fetched entries; null makes the next list fetch them from the fob again. */
    public void setPrefetchedEntries(List<ListEntry> prefetchedEntries) {
        this.prefetchedEntries = prefetchedEntries;
    }

    /** Starts an empty entry list for a new fetch. */
    public void clearPrefetchedEntries() {
        prefetchedEntries = new ArrayList<>();
    }

    /** Adds an entry received from the fob to the fetched list. */
    public void storeEntry(ListEntry entry) {
        if (prefetchedEntries == null) {
            prefetchedEntries = new ArrayList<>();
        }
        prefetchedEntries.add(entry);
    }

    /** Drops the entry with this id from the fetched list. */
    public void removeEntry(int entryId) {
        if (prefetchedEntries != null) {
            prefetchedEntries.removeIf(entry -> entry.getEntryId() == entryId);
        }
    }
}
