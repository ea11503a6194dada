package io.obdavia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Shows where an activation code stands: a spinner while it is being redeemed, a check mark once
 * it went through, nothing otherwise.
 */
public class ActivationStateView extends FrameLayout {
    public final ProgressBar progress;
    public final ImageView success;

    public ActivationStateView(Context context) {
        this(context, null);
    }

    public ActivationStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        success = new ImageView(context);
        success.setImageResource(R.drawable.ic_check);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(success, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progress.setVisibility(View.GONE);
        success.setVisibility(View.GONE);
    }

    public void showLoading() {
        success.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    public void showSuccess() {
        progress.setVisibility(View.GONE);
        success.setVisibility(View.VISIBLE);
    }
}
