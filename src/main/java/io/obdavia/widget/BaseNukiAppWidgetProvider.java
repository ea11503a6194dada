/*
 * Rebuilds each placed widget from the device id saved for it in settings. With no stored
 * authorizations every widget gets error views, and a saved id matching a stored authorization
 * gets full views. Otherwise the widget gets empty views, and the saved id is reset to -1 unless
 * it already is -1 with exactly one authorization stored. Subclasses set darkLayout before calling
 * onUpdate, so every view built here uses that theme.
 */
package io.obdavia.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import io.obdavia.App;
import io.obdavia.AppContext;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.NukiWidgetUpdater;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class BaseNukiAppWidgetProvider extends AppWidgetProvider {
    public static Logger logger = TaggedLogger.getLogger(BaseNukiAppWidgetProvider.class, "ui");

    /**
     * Theme flag passed to every view builder; the subclasses set it before delegating to
     * onUpdate.
     */
    public boolean darkLayout = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Id saved by the configuration activity for this widget, or -1 after a reset.
            final int deviceId = App.getSettings().getWidgetDeviceId(appWidgetId);
            if (AuthorizationStore.count(false) == 0) {
                appWidgetManager.
                        updateAppWidget(
                                appWidgetId,
                                new NukiWidgetUpdater(AppContext.getContext(), darkLayout, deviceId).buildErrorViews()
                        );
            } else {
                final Authorization auth = AuthorizationStore.getById(deviceId);
                if (auth != null) {
                    appWidgetManager.
                            updateAppWidget(
                                    appWidgetId,
                                    new NukiWidgetUpdater(AppContext.getContext(), darkLayout, deviceId).buildViews()
                            );

                } else {
                    // With exactly one authorization stored and no device bound, the empty views
                    // use that single authorization's id and the setting stays -1.
                    if (AuthorizationStore.count(false) == 1 && deviceId == -1) {
                        appWidgetManager.
                                updateAppWidget(
                                        appWidgetId,
                                        new NukiWidgetUpdater(AppContext.getContext(), darkLayout, AuthorizationStore.getAll(false).get(0).getNukiId()).buildEmptyViews()
                                );
                    } else {
                        // The saved id matches no stored authorization, e.g. 7 after that device
                        // was removed with two others left: the setting is reset to -1, while
                        // these empty views still use the old id 7.
                        App.getSettings().setWidgetDeviceId(appWidgetId, -1);
                        appWidgetManager.
                                updateAppWidget(
                                        appWidgetId,
                                        new NukiWidgetUpdater(AppContext.getContext(), darkLayout, deviceId).buildEmptyViews()
                                );
                    }

                }
            }
        }
    }
}
