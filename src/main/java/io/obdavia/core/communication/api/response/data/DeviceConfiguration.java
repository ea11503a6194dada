/*
 * Holds a device's name, coordinates, timezone id and timezone offset, each read through a getter
 * and all printed by toString.
 */
package io.obdavia.core.communication.api.response.data;

public class DeviceConfiguration {
    private float latitude;
    private float longitude;
    private String name;
    /**
     * Boxed, so it may be null; ConfigurationResponseData.getTimezoneId unboxes it without
     * checking for null.
     */
    private Integer timezoneId;
    private int timezoneOffset;

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public Integer getTimezoneId() {
        return timezoneId;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "name=" + name +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", timezoneOffset=" + timezoneOffset +
                ", timezoneId=" + timezoneId +
                '}';
    }
}
