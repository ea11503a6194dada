/*
 * Carries the outcome of a location settings check as two mutable fields, the HMS status and the
 * settings states. Each stays null until its setter is called, because no constructor takes them.
 */
package io.obdavia;

import com.huawei.hms.location.LocationSettingsStates;
import com.huawei.hms.support.api.client.Status;

public class LocationSettingsResult {

    public Status status;
    public LocationSettingsStates locationSettingsStates;

    public Status getStatus() {
        return status;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return locationSettingsStates;
    }

    public void setLocationSettingsStates(LocationSettingsStates locationSettingsStates) {
        this.locationSettingsStates = locationSettingsStates;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
