package io.obdavia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Animated text changes: the view fades out, takes the new text and fades back in; the optional
 * callback runs once the new text is fully shown.
 */
public final class TextAnimUtils {

    private TextAnimUtils() {
    }

    public static void animateText(TextView view, long duration, String text, @Nullable Runnable onShown) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setText(text);
                view.animate().alpha(1f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (onShown != null) {
                            onShown.run();
                        }
                    }
                }).start();
            }
        }).start();
    }

    public static void fadeOut(View view, long duration) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).setListener(null).start();
    }
}
