/*
 * Fetches the application component from the AppComponentHolder instance obtained for the given
 * context.
 */
package io.obdavia;

import android.content.Context;

public class AppComponentProvider {
    public static ApplicationComponent getAppComponent(Context context) {
        return AppComponentHolder.getInstance(context).getComponent();
    }
}
