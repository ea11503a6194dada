// Stand-in for org.xms.g.maps.OnMapReadyCallback of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps;

import org.xms.g.utils.XBox;

/**
 * Map-ready callback of the adapter: hands out a Google and a Huawei callback that wrap the platform's map
 * as an ExtensionMap and call onMapReady.
 */
public interface OnMapReadyCallback {

    void onMapReady(ExtensionMap map);

    default com.google.android.gms.maps.OnMapReadyCallback getGInstanceOnMapReadyCallback() {
        return map -> onMapReady(new ExtensionMap(new XBox(map, null)));
    }

    default com.huawei.hms.maps.OnMapReadyCallback getHInstanceOnMapReadyCallback() {
        return map -> onMapReady(new ExtensionMap(new XBox(null, map)));
    }
}
