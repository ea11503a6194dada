// Stand-in for the old Wearable Support Library (android.support.wearable.view.DelayedConfirmationView; not served).
package android.support.wearable.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A countdown button: after start it calls onTimerFinished once the total time has passed, unless it
 * is tapped first, which calls onTimerSelected and stops the countdown.
 */
public class DelayedConfirmationView extends ImageView {

    public interface DelayedConfirmationListener {

        void onTimerFinished(android.view.View view);

        void onTimerSelected(android.view.View view);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::onFinished;
    private DelayedConfirmationListener listener;
    private long totalTimeMs;
    private long startedAt = -1;

    public DelayedConfirmationView(Context context) {
        this(context, null);
    }

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (startedAt >= 0) {
                stop();
                if (listener != null) {
                    listener.onTimerSelected(this);
                }
            }
        });
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    /**
     * This stub only posts one delayed callback and draws no countdown progress, which the
     * library's view shows around its image.
     */
    public void start() {
        handler.removeCallbacks(finish);
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(finish, totalTimeMs);
    }

    public void stop() {
        handler.removeCallbacks(finish);
        startedAt = -1;
    }

    private void onFinished() {
        startedAt = -1;
        if (listener != null) {
            listener.onTimerFinished(this);
        }
    }
}
