/*
 * An abstract supertype that joins several listener and entry-point interfaces, among them widget,
 * widget-worker and Tizen-service ones, into one type. It declares no members of its own.
 */
package io.obdavia;

import io.obdavia.glance_widget.interactions.GlanceUpdateDeviceStateWorker;
import io.obdavia.wearable.service.TizenService;

public abstract class CompositeActionHandler implements
        ContextCheck.Listener,
        ComponentAccess.EntryPoint,
        ComponentEntryPoint,
        AppDatabase,
        AppInitListener,
        GlanceWidget.WidgetStateEntryPoint,
        GlanceWidget.ActionEntryPoint,
        GlanceUpdateDeviceStateWorker.AuthDependencies,
        TizenService.CustomHiltEntryPoint {
}
