// Stand-in for org.xms.g.location.LocationSettingsResponse of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.common.api.Response;
import org.xms.g.utils.XBox;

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
