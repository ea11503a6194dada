// Stand-in for Google Home Mobile SDK's com.google.android.gms.home.matter.Matter (not served).
package com.google.android.gms.home.matter;

import android.content.Context;

import com.google.android.gms.home.matter.commissioning.CommissioningClient;

/**
 * Entry point of the Matter clients.
 */
public final class Matter {

    private Matter() {
    }

    public static CommissioningClient getCommissioningClient(Context context) {
        return new CommissioningClient(context.getApplicationContext());
    }
}
