// Stand-in for the device-provided Jetpack WindowManager extensions (androidx.window.extensions.layout.WindowLayoutComponent; no served jar holds it).
package androidx.window.extensions.layout;

import android.app.Activity;

import java.util.function.Consumer;

/**
 * The device's source of window layout changes (folds, hinges) of an activity. A device that has
 * none provides no component.
 */
public interface WindowLayoutComponent {

    void addWindowLayoutInfoListener(Activity activity, Consumer<WindowLayoutInfo> consumer);

    void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer);
}
