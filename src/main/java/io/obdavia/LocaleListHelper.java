/*
 * Reads and writes the locale list of an Android Configuration through LocaleListCompat.
 * getLocales wraps the platform LocaleList, and setLocales unwraps the compat list back into a
 * platform LocaleList before storing it. These Configuration methods need API level 24 or later.
 */
package io.obdavia;

import androidx.core.os.LocaleListCompat;

import android.content.res.Configuration;
import android.os.LocaleList;

public final class LocaleListHelper {

    public static LocaleListCompat getLocales(final Configuration configuration) {
        return LocaleListCompat.wrap(LocaleListApi.getLocales(configuration));
    }

    public static void setLocales(final Configuration configuration, final LocaleListCompat localeList) {
        LocaleListApi.setLocales(configuration, localeList);
    }

    public static class LocaleListApi {

        public static LocaleList getLocales(Configuration configuration) {
            return configuration.getLocales();
        }

        public static void setLocales(Configuration configuration, LocaleListCompat list) {
            // The cast relies on the compat list wrapping a platform LocaleList.
            configuration.setLocales((LocaleList) list.unwrap());
        }
    }
}
