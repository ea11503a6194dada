// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.status.BeaconStatus; not served).
package com.huawei.hms.kit.awareness.status;

import java.util.Arrays;

/**
 * Beacon state; Filter picks beacons of a namespace and type (and, optionally, content).
 */
public interface BeaconStatus {

    final class Filter {

        private final String namespace;
        private final String type;
        private final byte[] content;

        private Filter(String namespace, String type, byte[] content) {
            this.namespace = namespace;
            this.type = type;
            this.content = content;
        }

        public static Filter match(String namespace, String type) {
            return new Filter(namespace, type, null);
        }

        public static Filter match(String namespace, String type, byte[] content) {
            return new Filter(namespace, type, content);
        }

        @Override
        public String toString() {
            return "Filter{" + namespace + "/" + type + (content == null ? "" : "/" + Arrays.toString(content)) + "}";
        }
    }
}
