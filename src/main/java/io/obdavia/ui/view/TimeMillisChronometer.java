package io.obdavia.ui.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A chronometer whose base is a wall-clock time in milliseconds (System.currentTimeMillis), so a
 * timer started elsewhere (auto unlock, ring to open) can be shown from its end time. It shows the
 * time since the base, or in count-down mode the time left until it, once a second while ticking,
 * and tells its listener when the displayed time reaches zero or above.
 */
public class TimeMillisChronometer extends AppCompatTextView {

    /** Told on a tick whose time is zero or positive (in count-down mode: the base is reached). */
    public interface ChronometerListener {
        void onPositiveTime(TimeMillisChronometer chronometer);
    }

    private long base;
    private boolean countDown;
    private boolean ticking;
    private ChronometerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (ticking) {
                update();
                postDelayed(this, 1000);
            }
        }
    };

    public TimeMillisChronometer(Context context) {
        super(context);
    }

    public TimeMillisChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeMillisChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBase(long baseMillis) {
        this.base = baseMillis;
        update();
    }

    public long getBase() {
        return base;
    }

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
        update();
    }

    public void setChronometerListener(ChronometerListener listener) {
        this.listener = listener;
    }

    public void startTicking() {
        ticking = true;
        removeCallbacks(tick);
        post(tick);
    }

    public void stopTicking() {
        ticking = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ticking) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    private void update() {
        long now = System.currentTimeMillis();
        long millis = countDown ? base - now : now - base;
        long seconds = millis / 1000;
        if (millis < 0 && millis % 1000 != 0) {
            // round towards the full second still to go
            seconds -= 1;
        }
        setText(DateUtils.formatElapsedTime(Math.abs(seconds)));
        if (ticking && listener != null && (countDown ? now >= base : millis >= 0)) {
            listener.onPositiveTime(this);
        }
    }
}
