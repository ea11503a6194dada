package io.obdavia;

import android.os.Bundle;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base of the app's activities. An activity started with a {@link TransitionAnimation} in the
 * "transition_animation" extra slides in with it and, unless the animation says otherwise, slides
 * out the reverse way when it finishes.
 * <p>
 * It is the injecting base that the screens share: its view models come from the activity
 * component's view-model factory, and its fragments reach the activity component through it. A
 * screen's own generated base overrides generatedComponent (or componentInstance) with its own
 * component manager; a screen without one gets its component here.
 */
@SuppressWarnings("rawtypes")
public class BaseActivity extends AppCompatActivity implements ComponentManager {

    public static final String EXTRA_TRANSITION_ANIMATION = "transition_animation";

    /**
     * The ways an activity can come in; each knows its enter animations and those that reverse
     * it on finish (none for the NO_REVERSE kinds).
     */
    public enum TransitionAnimation {
        ENTER_FROM_RIGHT_EXIT_TO_LEFT(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right),
        ENTER_FROM_RIGHT_EXIT_TO_LEFT_NO_REVERSE(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left,
                0, 0),
        ENTER_FROM_BOTTOM_EXIT_TO_TOP(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_top,
                R.anim.activity_slide_in_from_top, R.anim.activity_slide_out_to_bottom);

        @AnimRes public final int enter;
        @AnimRes public final int exit;
        @AnimRes public final int reverseEnter;
        @AnimRes public final int reverseExit;

        TransitionAnimation(int enter, int exit, int reverseEnter, int reverseExit) {
            this.enter = enter;
            this.exit = exit;
            this.reverseEnter = reverseEnter;
            this.reverseExit = reverseExit;
        }

        public boolean hasReverse() {
            return reverseEnter != 0 || reverseExit != 0;
        }
    }

    @Nullable
    private TransitionAnimation transitionAnimation;

    private volatile ActivityComponentManager activityComponentManager;

    @Override
    public Object componentInstance() {
        if (activityComponentManager == null) {
            synchronized (this) {
                if (activityComponentManager == null) {
                    activityComponentManager = new ActivityComponentManager(this);
                }
            }
        }
        return activityComponentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_TRANSITION_ANIMATION)) {
            transitionAnimation = (TransitionAnimation) getIntent().getSerializableExtra(EXTRA_TRANSITION_ANIMATION);
        }
        // The enter animation plays once, when the activity is first created.
        if (transitionAnimation != null && savedInstanceState == null) {
            overridePendingTransition(transitionAnimation.enter, transitionAnimation.exit);
        }
    }

    /** Makes the screen's toolbar its action bar. */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    @Nullable
    public TransitionAnimation getTransitionAnimation() {
        return transitionAnimation;
    }

    @Override
    public void finish() {
        super.finish();
        if (transitionAnimation != null && transitionAnimation.hasReverse()) {
            overridePendingTransition(transitionAnimation.reverseEnter, transitionAnimation.reverseExit);
        }
    }

    /** Sets the animation finish() plays (its reverse), e.g. a forward exit for a screen that ends a flow. */
    public void setTransitionAnimation(@Nullable TransitionAnimation transitionAnimation) {
        this.transitionAnimation = transitionAnimation;
    }

    /**
     * Resets what the activities show of the app's state outside the screens: takes away all of
     * the app's notifications, e.g. once all authorizations were removed.
     */
    public static void resetState(android.content.Context context) {
        androidx.core.app.NotificationManagerCompat.from(context).cancelAll();
    }
}
