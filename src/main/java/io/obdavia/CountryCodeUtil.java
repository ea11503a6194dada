/*
 * Reports the device's country code. It returns "UNKNOWN" in airplane mode, or when neither the
 * primary source nor the allowed fallback yields a value, so it never returns null or empty.
 */
package io.obdavia;

import android.text.TextUtils;

public class CountryCodeUtil {

    public static String getCountryCode() {
        if (DeviceInfoUtil.isAirplaneModeOn()) {
            AppLog.info("CountryCodeUtil", "airplane Mode is on");
            return "UNKNOWN";
        }
        String countryCode = DeviceInfoUtil.getPrimaryCountryCode();
        // The fallback is consulted only when the primary code is empty and the fallback is not
        // disabled.
        if (TextUtils.isEmpty(countryCode) && !DeviceInfoUtil.isFallbackDisabled()) {
            countryCode = DeviceInfoUtil.getFallbackCountryCode();
        }
        if (TextUtils.isEmpty(countryCode)) {
            AppLog.info("CountryCodeUtil", "get countryCode is UNKNOWN");
            countryCode = "UNKNOWN";
        }
        AppLog.debug("CountryCodeUtil", "getLocatorCountryCode：" + countryCode);
        return countryCode;
    }
}
