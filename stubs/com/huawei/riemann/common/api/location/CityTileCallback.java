// Stand-in for Huawei's location engine (com.huawei.riemann.common.api.location.CityTileCallback; not served).
package com.huawei.riemann.common.api.location;

/**
 * Supplies the bytes of a city map tile by its id.
 */
public interface CityTileCallback {
    byte[] get(long tileId);
}
