/*
 * Decodes a geohash packed into a long and returns the center of its cell. After the length
 * header, bits come in five-bit groups. Each bit halves either the longitude or the latitude
 * range, alternating and starting with longitude.
 */
package io.obdavia;

import com.google.android.gms.maps.model.LatLng;

public class GeohashDecoder {

    public static final int[] BIT_MASKS = new int[]{16, 8, 4, 2, 1};

    public static LatLng decodeLatLng(long bits) {
        int precision = 12;

        boolean isEven = true;

        double lon[] = new double[2];
        double lat[] = new double[2];

        lat[0] = -90.0;
        lat[1] = 90.0;

        lon[0] = -180.0;
        lon[1] = 180.0;

        int h = 1 + 2 * (int) (bits >>> 59); // number of bits to decode, taken from the top five bits
        bits = bits << 5; // drop the top five bits

        int decoded = 0;
        // For example, top bits of 2 give h = 5, so only the first group is read, giving three
        // longitude halvings and two latitude halvings.
        for (int i = 1; i <= precision; i++) {
            int value = (int) (bits >>> 59);
            bits = bits << 5;
            for (int j = 0; j < 5; j++) {
                int mask = BIT_MASKS[j];
                if (isEven) {
                    narrowRange(lon, value, mask);
                } else {
                    narrowRange(lat, value, mask);
                }
                isEven = !isEven;
                if (++decoded >= h) {
                    break;
                }
            }
            if (decoded >= h) break;
        }

        double latMin = lat[0];
        double latMax = lat[1];
        double lonMin = lon[0];
        double lonMax = lon[1];

        // The result is the midpoint of the final ranges, not a corner.
        double latMiddle = (latMin + latMax) / 2;
        double lonMiddle = (lonMin + lonMax) / 2;

        return new LatLng(latMiddle, lonMiddle);
    }

    /**
     * A set bit keeps the upper half and a clear bit keeps the lower half: [-180, 180] with the
     * bit set becomes [0, 180].
     */
    public static void narrowRange(double[] range, int value, int mask) {
        if ((value & mask) != 0) {
            range[0] = (range[0] + range[1]) / 2;
        } else {
            range[1] = (range[0] + range[1]) / 2;
        }
    }
}
