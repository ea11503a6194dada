// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.state.BeaconState; not served).
package com.google.android.gms.awareness.state;

import java.util.Arrays;

/**
 * Beacon state; TypeFilter picks the beacons of a namespace and type (and, optionally, content).
 */
public interface BeaconState {

    final class TypeFilter {

        private final String namespace;
        private final String type;
        private final byte[] content;

        private TypeFilter(String namespace, String type, byte[] content) {
            this.namespace = namespace;
            this.type = type;
            this.content = content;
        }

        public static TypeFilter with(String namespace, String type) {
            return new TypeFilter(namespace, type, null);
        }

        public static TypeFilter with(String namespace, String type, byte[] content) {
            return new TypeFilter(namespace, type, content);
        }

        @Override
        public String toString() {
            return "TypeFilter{" + namespace + "/" + type + (content == null ? "" : "/" + Arrays.toString(content)) + "}";
        }
    }
}
