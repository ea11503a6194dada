/*
 * Picks an access row view state: an indexed variant when a time zone id is set, otherwise one
 * built from other values.
 */
package io.obdavia;

import android.content.Context;
import android.content.res.Resources;

public class RowFactory {
    @Deprecated
    public AccessViewState createRow(Context context, Authorization authorization) {
        Resources resources = context.getResources();
        String[] stringArray = resources.getStringArray(ArrayIds.access_row_labels);
        // -1 means no time zone id; any other value, including 0, selects the indexed variant
        // backed by the label and value arrays.
        if (authorization.getTimezoneId() != -1) {
            int[] intArray = resources.getIntArray(ArrayIds.access_row_values);
            return new IndexedAccessViewState(authorization.getTimezoneId(), intArray, stringArray, 37);
        }
        // Here the label array is reused, with forced() and getPinService() as the other two
        // arguments.
        return new DeviceTimeZone(authorization.forced(), authorization.getPinService(), stringArray);
    }

    /**
     * Same choice as createRow, but from raw arrays: a timeZoneId of -1 falls through to the
     * offset/dst variant.
     */
    public AccessViewState createRowFromArrays(int[] values, String[] zoneIds, int timeZoneId, int timeZoneOffset, int dst) {
        if (timeZoneId != -1) {
            return new IndexedAccessViewState(timeZoneId, values, zoneIds, 37);
        }
        return new DeviceTimeZone(timeZoneOffset, dst, zoneIds);
    }
}
