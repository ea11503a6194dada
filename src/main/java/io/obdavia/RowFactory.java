package io.obdavia;

import android.content.Context;
import android.content.res.Resources;

public class RowFactory {
    @Deprecated
    public AccessViewState createRow(Context context, Authorization authorization) {
        Resources resources = context.getResources();
        String[] stringArray = resources.getStringArray(ArrayIds.access_row_labels);
        // A pin state of -1 selects the variant that does not use the indexed value array.
        if (authorization.getPinState() != -1) {
            int[] intArray = resources.getIntArray(ArrayIds.access_row_values);
            return new IndexedAccessViewState(authorization.getPinState(), intArray, stringArray, 37);
        }
        return new DeviceTimeZone(authorization.forced(), authorization.getPinService(), stringArray);
    }

    /**
     * Same choice as createRow, but from raw arrays: i of -1 falls through to the i2/i3 variant.
     */
    public AccessViewState createRowFromArrays(int[] iArr, String[] strArr, int i, int i2, int i3) {
        if (i != -1) {
            return new IndexedAccessViewState(i, iArr, strArr, 37);
        }
        return new DeviceTimeZone(i2, i3, strArr);
    }
}
