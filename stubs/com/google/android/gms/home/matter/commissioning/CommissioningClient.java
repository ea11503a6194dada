// Stand-in for Google Home Mobile SDK's com.google.android.gms.home.matter.commissioning.CommissioningClient (not served).
package com.google.android.gms.home.matter.commissioning;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Matter commissioning. Suppressing the system's "new Matter device" half sheet is kept per process;
 * no Play services Matter module runs here to show one.
 */
public class CommissioningClient {

    private static volatile boolean halfSheetSuppressed;

    private final Context context;

    public CommissioningClient(Context context) {
        this.context = context;
    }

    public Task<Void> suppressHalfSheetNotification() {
        halfSheetSuppressed = true;
        return Tasks.forResult(null);
    }

    public static boolean isHalfSheetSuppressed() {
        return halfSheetSuppressed;
    }
}
