/*
 * Lets the user bind a newly placed app widget to one stored device. The widget id comes from the
 * launching intent, and without one the activity just finishes. With no stored device it returns
 * RESULT_OK without building views, with one device it binds that device at once, and with several
 * it shows a list and binds the tapped entry. Binding builds the views, pushes them to
 * AppWidgetManager and saves the widget-to-device id that the widget provider reads on later
 * updates.
 */
package io.obdavia.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

import io.obdavia.App;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.FilteredDeviceAdapter;
import io.obdavia.LayoutIds;
import io.obdavia.NukiWidgetUpdater;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class WidgetConfigurationActivity extends AppCompatActivity {
    public static Logger logger = TaggedLogger.getLogger(WidgetConfigurationActivity.class, "ui");

    /**
     * Created only when several devices are stored, which is the only case where onDeviceClicked
     * can be reached.
     */
    public FilteredDeviceAdapter deviceAdapter = null;
    /**
     * Id of the widget being configured, taken from EXTRA_APPWIDGET_ID.
     */
    public int widgetId;
    /**
     * Set by the dark and white subclasses before this onCreate runs, since binding may happen
     * inside it.
     */
    public boolean darkLayout = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
            );
        } else {
            widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        }

        // finish does not return, so return right after it to skip the code below.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        if (AuthorizationStore.count(false) == 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("No device in app - showing empty widget - skipping configuration");
            }
            finishWithNullDevice();

        } else if (AuthorizationStore.count(false) == 1) {
            if (logger.isDebugEnabled()) {
                logger.debug("Only one device in app - skipping configuration activity");
            }
            final Authorization device = AuthorizationStore.getAll(false).get(0);
            // The nukiId is passed on as the device id.
            finishWithDevice(device.getNukiId());

        } else {
            setContentView(LayoutIds.widget_configuration);
            // Default result, so leaving the list without picking a device reports the
            // configuration as canceled to the widget host.
            setResult(RESULT_CANCELED);

            deviceAdapter = new FilteredDeviceAdapter(false, null);
            ListView deviceList = findViewById(android.R.id.list);
            deviceList.setAdapter(deviceAdapter);

            deviceList.setOnItemClickListener((parent, view, position, id) -> onDeviceClicked(parent, view, position, id));
        }
    }

    public final void onDeviceClicked(AdapterView parent, View view, int position, long id) {
        // position indexes the adapter's items, so the tapped row maps directly to the device
        // whose id is bound.
        finishWithDevice(deviceAdapter.getItem(position).getNukiId());
    }

    /**
     * Views are pushed before the id is saved, so the widget shows the device at once; the saved
     * id is what later onUpdate calls read back through getWidgetDeviceId.
     */
    public final void finishWithDevice(int deviceId) {
        NukiWidgetUpdater viewBuilder = new NukiWidgetUpdater(this, darkLayout, deviceId);
        final RemoteViews views = viewBuilder.buildViews();

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetManager.updateAppWidget(widgetId, views);

        App.getSettings().setWidgetDeviceId(widgetId, deviceId);

        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Returns RESULT_OK without building views or saving a device id, leaving the widget provider
     * to show its error views on the next update.
     */
    private void finishWithNullDevice() {
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }
}
