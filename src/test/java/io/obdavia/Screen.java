package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import io.obdavia.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What a screen shows (its texts and buttons, as a person reads them) and its buttons by their text. */
public final class Screen {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screen() {
    }

    /** Starts the activity as Android starts it with this intent (null: its plain start). */
    static <A extends Activity> A open(Class<A> activity, Intent intent) {
        ActivityController<A> controller = intent == null ? Robolectric.buildActivity(activity) : Robolectric.buildActivity(activity, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The controller of an activity that {@link #open} started (a run hands it what Android would, a new intent). */
    static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) return controller;
        }
        throw new AssertionError("not opened here: " + activity);
    }

    /**
     * The user leaves the app from this screen and comes back: Android's process lifecycle pauses the app once none of
     * its screens is resumed and resumes it on the return (its count of screens is shared by every test in this JVM:
     * where an earlier test left it off, the run hands the two itself).
     */
    static void leaveAndComeBack(Activity activity) {
        ActivityController<?> screen = controller(activity);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (process.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        screen.start().resume();
    }

    /**
     * Ends the activities a test opened, even when it failed (their receivers and device list updates
     * would otherwise go on into the next test).
     */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException finishedEarlier) {
                    // an activity that finished itself
                }
            }
        }
        opened.clear();
        Idle.idle(200);
    }

    /** The launcher's sidebar entry opened as a user does, and the screen it starts. */
    static <A extends Activity> A fromTheSidebar(int item, Class<A> screen) {
        Activity main = sidebarShowing(item);
        main.findViewById(item).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }

    /** The launcher with its sidebar opened as a user opens it, once it shows the entry. */
    static MainActivity sidebarShowing(int item) {
        MainActivity main = open(MainActivity.class, null);
        ArrayList<View> menuButton = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(menuButton, "Open menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menuButton.get(0).performClick();
        // the sidebar slides in as the screen draws its frames (Robolectric draws none: the drawer's scroll is moved on instead)
        View drawer = (View) main.findViewById(R.id.navigationView).getParent();
        Idle.untilClockRuns(() -> {
            drawer.computeScroll();
            return main.findViewById(item) != null;
        });
        return main;
    }

    public static List<String> shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The shown button with this text; fails when there is none. */
    static Button button(Activity activity, String text) {
        Button found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no button " + text + " in " + shown(activity));
        }
        return found;
    }

    private static Button find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof ViewRootForTest) semantics(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) out.add("button: " + ((Button) view).getText());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add("text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts a Compose screen shows. */
    private static void semantics(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) out.add("text: " + text.getText());
        }
        for (SemanticsNode child : node.getChildren()) semantics(child, out);
    }

    /** Taps the Compose element that shows this text (or holds a child that shows it); fails when there is none. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The same in a window of its own (a dialog's). */
    static void tap(View window, String text) {
        SemanticsNode node = clickable(window, text);
        if (node == null) {
            throw new AssertionError("nothing to tap showing " + text + " in " + shown(window));
        }
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        Idle.idle(200);
    }

    private static SemanticsNode clickable(View view, String text) {
        if (view instanceof ViewRootForTest) {
            SemanticsNode found = clickable(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text);
            if (found != null) return found;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static SemanticsNode clickable(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (shown.getText().equals(text)) return node;
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickable(child, text);
            if (found != null) return found;
        }
        return null;
    }
}
