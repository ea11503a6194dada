/*
 * Holds a device name, longitude, latitude and the admin PIN, all fixed by the constructor; the
 * coordinates are stored as float.
 */
package io.obdavia.core.communication.api.request.data;

public class SetConfigRequestData {

    private String name;
    private float longitude;
    private float latitude;
    private int adminPin;

    public SetConfigRequestData(String name, float longitude, float latitude, int adminPin) {
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.adminPin = adminPin;
    }
}
