// Stand-in for the device-provided Jetpack WindowManager extensions (androidx.window.extensions.layout.WindowLayoutInfo; no served jar holds it).
package androidx.window.extensions.layout;

import java.util.Collections;
import java.util.List;

/**
 * The display features (folds, hinges) of a window at one moment.
 */
public class WindowLayoutInfo {

    private final List<Object> displayFeatures;

    public WindowLayoutInfo(List<Object> displayFeatures) {
        this.displayFeatures = Collections.unmodifiableList(displayFeatures);
    }

    public List<Object> getDisplayFeatures() {
        return displayFeatures;
    }
}
