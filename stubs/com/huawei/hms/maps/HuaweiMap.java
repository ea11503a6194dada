// Stand-in for Huawei Map Kit's com.huawei.hms.maps.HuaweiMap (not served).
package com.huawei.hms.maps;

/**
 * A Huawei map. Map Kit is not available here, so none is ever handed out.
 */
public final class HuaweiMap {

    private HuaweiMap() {
    }
}
