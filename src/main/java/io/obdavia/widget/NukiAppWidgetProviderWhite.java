/*
 * Widget provider for the white theme: it sets darkLayout to false on each update before the
 * shared rebuild in the base class, so every widget it updates uses white views.
 */
package io.obdavia.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class NukiAppWidgetProviderWhite extends BaseNukiAppWidgetProvider {
    public static Logger logger = TaggedLogger.getLogger(NukiAppWidgetProviderWhite.class, "ui");

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        darkLayout = false;
        if (logger.isDebugEnabled()) {
            logger.debug("Enabled white layout");
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
