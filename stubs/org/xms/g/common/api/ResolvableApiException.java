// Stand-in for org.xms.g.common.api.ResolvableApiException of the generated Google/Huawei services adapter (not served).
package org.xms.g.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XmsLog;

/**
 * An ApiException that the user can resolve (e.g. by turning location on): hands on to the platform's
 * ResolvableApiException.
 */
public class ResolvableApiException extends ApiException {

    public ResolvableApiException(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.common.api.ResolvableApiException g() {
        return (com.google.android.gms.common.api.ResolvableApiException) this.getGInstance();
    }

    public PendingIntent getResolution() {
        XmsLog.d("XMSRouter", "((com.google.android.gms.common.api.ResolvableApiException) this.getGInstance()).getResolution()");
        return g().getResolution();
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        XmsLog.d("XMSRouter", "((com.google.android.gms.common.api.ResolvableApiException) this.getGInstance()).startResolutionForResult(param0, param1)");
        g().startResolutionForResult(activity, requestCode);
    }

    public static ResolvableApiException dynamicCast(Object param0) {
        return (ResolvableApiException) param0;
    }
}
