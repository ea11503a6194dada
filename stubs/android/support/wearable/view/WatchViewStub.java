// Stand-in for the old Wearable Support Library (android.support.wearable.view.WatchViewStub; not served).
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Inflates the round or the rectangular layout (the rectLayout/roundLayout attributes) once the window
 * insets tell the screen's shape, then calls the listener.
 */
public class WatchViewStub extends FrameLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private final int rectLayout;
    private final int roundLayout;
    private OnLayoutInflatedListener listener;
    private boolean inflated;

    public WatchViewStub(Context context) {
        this(context, null);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "rectLayout", 0);
        roundLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "roundLayout", 0);
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        if (inflated && listener != null) {
            listener.onLayoutInflated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestApplyInsets();
        // Inflates at attach from the configuration's round flag without waiting for window
        // insets; the library's stub inflates from the insets once they arrive.
        if (!inflated) {
            inflateFor(getResources().getConfiguration().isScreenRound());
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (!inflated) {
            inflateFor(insets.isRound());
        }
        return super.onApplyWindowInsets(insets);
    }

    private void inflateFor(boolean round) {
        int layout = round && roundLayout != 0 ? roundLayout : rectLayout != 0 ? rectLayout : roundLayout;
        if (layout == 0) {
            throw new IllegalStateException("WatchViewStub needs a rectLayout or a roundLayout");
        }
        inflated = true;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        if (listener != null) {
            listener.onLayoutInflated(this);
        }
    }
}
