/*
 * CityTileCallback that returns tile bytes for a long key, loaded through a CityTileLoader sized
 * to the stored width and height.
 */
package io.obdavia;

import com.huawei.riemann.common.api.location.CityTileCallback;

public class CityTileGenerator implements CityTileCallback {
    public int width;
    public int height;

    public CityTileLoader tileGenerator;

    public CityTileGenerator(int width, int height) {
        this.width = width;
        this.height = height;
        tileGenerator = new CityTileLoader(width, height);
    }

    @Override
    public byte[] get(long l) {
        // Rebuilds the loader from width and height if the public field has been cleared.
        if (tileGenerator == null) {
            tileGenerator = new CityTileLoader(width, height);
        }
        return tileGenerator.load(l);
    }
}
