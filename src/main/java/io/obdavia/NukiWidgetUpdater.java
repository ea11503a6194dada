/*
 * Builds home-screen widget RemoteViews for one device id, choosing a layout from the
 * authorization's type, open mode or knob state, and a dark or white theme. Each action button
 * gets a PendingIntent that starts MainActivity with the device id and an action number. The
 * request code is the id plus the action, and a widget:id/action data URI keeps the intents
 * distinct. buildViews is the entry point: it picks one of the layout builders, then sets the
 * title and header click. The static updateWidgets asks both widget providers to refresh all their
 * placed widgets.
 */
package io.obdavia;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import io.obdavia.main.MainActivity;
import io.obdavia.widget.NukiAppWidgetProviderDark;
import io.obdavia.widget.NukiAppWidgetProviderWhite;

public class NukiWidgetUpdater {
    public Context context;
    public boolean dark;
    public int nukiId;

    /**
     * Sends one ACTION_APPWIDGET_UPDATE broadcast per provider class, dark first and then white,
     * each carrying that provider's current widget ids from AppWidgetManager.
     */
    public static void updateWidgets() {
        Context appContext = AppContext.getContext();
        Intent i = new Intent(appContext, NukiAppWidgetProviderDark.class);
        i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(appContext).getAppWidgetIds(new ComponentName(appContext, NukiAppWidgetProviderDark.class));
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        appContext.sendBroadcast(i);

        i = new Intent(appContext, NukiAppWidgetProviderWhite.class);
        i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ids = AppWidgetManager.getInstance(appContext).getAppWidgetIds(new ComponentName(appContext, NukiAppWidgetProviderWhite.class));
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        appContext.sendBroadcast(i);
    }

    /**
     * The given context is used to create PendingIntents, while layouts and action intents are
     * built from the application context held by AppContext.
     */
    public NukiWidgetUpdater(Context context, boolean dark, int nukiId) {
        this.context = context;
        this.dark = dark;
        this.nukiId = nukiId;
    }

    /**
     * Single-button layout whose button sends action 1 with request code nukiId + 1.
     */
    public final RemoteViews buildOpenViews() {
        RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), dark ? LayoutIds.widget_single_button_dark : LayoutIds.widget_single_button_white);
        Intent intent = createActionIntent(nukiId, 1);
        PendingIntent pending = PendingIntent.getActivity(context, nukiId + 1, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button, pending);
        return views;
    }

    /**
     * Same single-button layout as buildOpenViews, but the button sends action 3.
     */
    public final RemoteViews buildLockViews() {
        RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), dark ? LayoutIds.widget_single_button_dark : LayoutIds.widget_single_button_white);
        Intent intent = createActionIntent(nukiId, 3);
        // Request codes can overlap across devices, e.g. device 2 with action 3 and device 4 with
        // action 1 both give 5; the intent data set in createActionIntent keeps them apart.
        PendingIntent pending = PendingIntent.getActivity(context, nukiId + 3, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button, pending);
        return views;
    }

    /**
     * The main button sends action 3 and the secondary button action 1, with request codes nukiId
     * + 3 and nukiId + 1.
     */
    public final RemoteViews buildDualButtonViews() {
        RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), dark ? LayoutIds.widget_dual_button_dark : LayoutIds.widget_dual_button_white);

        Intent intent = createActionIntent(nukiId, 3);
        PendingIntent pending = PendingIntent.getActivity(context, nukiId + 3, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button, pending);

        intent = createActionIntent(nukiId, 1);
        pending = PendingIntent.getActivity(context, nukiId + 1, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button_secondary, pending);

        return views;
    }

    /**
     * Only the secondary button is wired, to action 1; the header and title are added later by
     * buildViews.
     */
    public final RemoteViews buildRtoViews() {
        RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), dark ? LayoutIds.widget_rto_dark : LayoutIds.widget_rto_white);

        Intent intent = createActionIntent(nukiId, 1);
        PendingIntent pending = PendingIntent.getActivity(context, nukiId + 1, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button_secondary, pending);

        return views;
    }

    /**
     * First, second and last buttons send actions 1, 2 and 4, e.g. device 10 gets request codes
     * 11, 12 and 14.
     */
    public final RemoteViews buildThreeButtonViews() {
        RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), dark ? LayoutIds.widget_three_button_dark : LayoutIds.widget_three_button_white);

        Intent intent = createActionIntent(nukiId, 1);
        PendingIntent pending = PendingIntent.getActivity(context, nukiId + 1, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button_first, pending);

        intent = createActionIntent(nukiId, 2);
        pending = PendingIntent.getActivity(context, nukiId + 2, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button_second, pending);

        intent = createActionIntent(nukiId, 4);
        pending = PendingIntent.getActivity(context, nukiId + 4, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button_last, pending);

        return views;
    }

    /**
     * Four buttons send actions 1, 2, 3 and 5, so request codes run from nukiId + 1 to nukiId + 5
     * with nukiId + 4 unused here.
     */
    public final RemoteViews buildKnobViews() {
        RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), dark ? LayoutIds.widget_knob_dark : LayoutIds.widget_knob_white);

        Intent intent = createActionIntent(nukiId, 1);
        PendingIntent pending = PendingIntent.getActivity(context, nukiId + 1, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button_first, pending);

        intent = createActionIntent(nukiId, 2);
        pending = PendingIntent.getActivity(context, nukiId + 2, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button_second, pending);

        intent = createActionIntent(nukiId, 3);
        pending = PendingIntent.getActivity(context, nukiId + 3, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button_third, pending);

        intent = createActionIntent(nukiId, 5);
        pending = PendingIntent.getActivity(context, nukiId + 5, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_button_last, pending);

        return views;
    }

    /**
     * Static layout with no click handlers, and it does not depend on the dark flag.
     */
    public RemoteViews buildEmptyViews() {
        RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), LayoutIds.widget_empty);
        return views;
    }

    /**
     * Tapping anywhere on the error root opens MainActivity with no extras, using the same nukiId
     * + 2000 request code as the header click in buildViews.
     */
    public RemoteViews buildErrorViews() {
        RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), LayoutIds.widget_error);
        Intent intent = new Intent(context, MainActivity.class);

        PendingIntent pending = PendingIntent.getActivity(context, nukiId + 2000, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_error_root, pending);

        return views;
    }

    public RemoteViews buildViews() {
        // buildViews reads auth.getKnobState() and auth.getName() below, so it depends on the repository
        // returning an authorization for this id.
        Authorization auth = AuthorizationStore.getById(nukiId);

        RemoteViews views;

        Bundle args = new Bundle();
        // Lock authorizations choose by open mode: OPEN_ONLY gets the single button with action 3,
        // RTO_ONLY the rto layout, and any other mode the dual layout. Configurable authorizations
        // get the single button with action 1.
        Authorization2 type = Authorization2.from(auth);
        if (type instanceof Authorization2.LockAuthorization) {
            Authorization2.LockAuthorization lockAuthorization = (Authorization2.LockAuthorization) type;
            if (lockAuthorization.getOpenMode() == Authorization2.LockAuthorization.OpenMode.OPEN_ONLY) {
                views = buildLockViews();
            }  else if (lockAuthorization.getOpenMode() == Authorization2.LockAuthorization.OpenMode.RTO_ONLY) {
                views = buildRtoViews();
            } else {
                views = buildDualButtonViews();
            }
        } else if (type instanceof Authorization2.ConfigurableAuthorization){
            views = buildOpenViews();
        }
        else if (auth.getKnobState() == KnobState.KNOB) {
            views = buildKnobViews();
        } else {
            views = buildThreeButtonViews();
        }


        args.putInt("nukiId", nukiId);

        // The title shows initials that FormatUtil derives from the authorization name.
        views.setTextViewText(ResourceIds9.widget_title, FormatUtil.initials(auth.getName()));

        // The header opens the main screen for this device; offset 2000 keeps its request code
        // away from the action codes nukiId + 1 to nukiId + 5 of the same device.
        Intent intent = MainActivity.createIntent(context, nukiId, false);
        PendingIntent pending = PendingIntent.getActivity(context, nukiId + 2000, intent, App.getPendingIntentFlags());
        views.setOnClickPendingIntent(ResourceIds9.widget_header, pending);

        return views;
    }

    /**
     * Extras are not compared when PendingIntents are matched, so the widget:<id>/<action> data
     * URI, e.g. widget:7/2, is what makes each device and action pair a separate PendingIntent.
     */
    public Intent createActionIntent(int nukiId, int lockAction) {
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.putExtra("nukiId", nukiId);
        intent.putExtra("widgetLockAction", lockAction);
        intent.setData(Uri.parse("widget:" + nukiId + "/" + lockAction));
        return intent;
    }
}
