// Stand-in for Huawei Map Kit's com.huawei.hms.maps.OnMapReadyCallback (not served).
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
