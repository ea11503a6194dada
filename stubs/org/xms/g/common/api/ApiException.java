// Stand-in for org.xms.g.common.api.ApiException of the generated Google/Huawei services adapter (not served).
package org.xms.g.common.api;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XGettable;

/**
 * The platform's ApiException as an exception of the adapter: the status code and message are the
 * wrapped exception's.
 */
public class ApiException extends Exception implements XGettable {

    private final XBox xbox;

    public ApiException(XBox param0) {
        super(param0 == null ? null : ((Exception) (GlobalEnvSetting.isHms() ? param0.getHInstance() : param0.getGInstance())).getMessage());
        this.xbox = param0;
    }

    public Object getGInstance() {
        return xbox == null ? null : xbox.getGInstance();
    }

    public Object getHInstance() {
        return xbox == null ? null : xbox.getHInstance();
    }

    public int getStatusCode() {
        if (GlobalEnvSetting.isHms()) {
            return ((com.huawei.hms.common.ApiException) this.getHInstance()).getStatusCode();
        } else {
            return ((com.google.android.gms.common.api.ApiException) this.getGInstance()).getStatusCode();
        }
    }

    public static ApiException dynamicCast(Object param0) {
        return (ApiException) param0;
    }

    public static boolean isInstance(Object param0) {
        if (!(param0 instanceof XGettable)) {
            return false;
        }
        return GlobalEnvSetting.isHms() ? ((XGettable) param0).getHInstance() instanceof com.huawei.hms.common.ApiException
                : ((XGettable) param0).getGInstance() instanceof com.google.android.gms.common.api.ApiException;
    }
}
