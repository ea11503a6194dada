package io.obdavia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends a setup slide's faded-out progress: the spinner goes away and the check mark fades in
 * (150 ms, as the spinner faded out), telling the user the step succeeded.
 */
public class ProgressToCheckListener extends AnimatorListenerAdapter {

    private final View progressView;
    private final View checkView;

    public ProgressToCheckListener(View progressView, View checkView) {
        this.progressView = progressView;
        this.checkView = checkView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        progressView.setVisibility(View.GONE);
        checkView.setAlpha(0f);
        checkView.setVisibility(View.VISIBLE);
        checkView.animate().alpha(1f).setDuration(150L).setListener(null).start();
    }
}
