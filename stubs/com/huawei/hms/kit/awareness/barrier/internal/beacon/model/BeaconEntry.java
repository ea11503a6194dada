// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.beacon.model.BeaconEntry; not served).
package com.huawei.hms.kit.awareness.barrier.internal.beacon.model;

import android.os.SystemClock;

import java.util.Objects;

/**
 * A seen beacon (namespace, type, content); update records when it was last seen.
 */
public class BeaconEntry {

    private final String namespace;
    private final String type;
    private final byte[] content;
    private long lastSeenElapsedMillis;

    public BeaconEntry(String namespace, String type, byte[] content) {
        this.namespace = namespace;
        this.type = type;
        this.content = content;
        update();
    }

    public void update() {
        lastSeenElapsedMillis = SystemClock.elapsedRealtime();
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    public byte[] getContent() {
        return content;
    }

    public long getLastSeenElapsedMillis() {
        return lastSeenElapsedMillis;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BeaconEntry && Objects.equals(namespace, ((BeaconEntry) o).namespace)
                && Objects.equals(type, ((BeaconEntry) o).type) && java.util.Arrays.equals(content, ((BeaconEntry) o).content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, type) * 31 + java.util.Arrays.hashCode(content);
    }
}
