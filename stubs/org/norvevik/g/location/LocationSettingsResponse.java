// Stand-in for org.norvevik.g.location.LocationSettingsResponse of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.location;

import org.norvevik.g.common.api.Response;
import org.norvevik.g.utils.XBox;

/**
 * Google's LocationSettingsResponse as the adapter's.
 */
public class LocationSettingsResponse extends Response {

    public LocationSettingsResponse(XBox param0) {
        super(param0);
    }

    public static LocationSettingsResponse dynamicCast(Object param0) {
        return (LocationSettingsResponse) param0;
    }
}
