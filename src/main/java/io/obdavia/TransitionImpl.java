/*
 * Subclasses implement the abstract operations on an opaque transition object, and this class
 * supplies shared view-tree helpers and defaults. addViewAndChildren and containsView together
 * collect named views without duplicates. captureTransitionNames and replaceSharedElementNames
 * rename views around a transition, and the latter schedules the restore through
 * CancellationHandlerHolder. The defaults report seeking as unsupported and run the
 * after-transition callback at once.
 */
package io.obdavia;

import androidx.core.view.ViewCompat;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base for the transition support used by fragment transactions.
 */
@SuppressLint("UnknownNullness")
public abstract class TransitionImpl {

    /**
     * Adds the view, if it has a transition name, and breadth first the named children of the
     * views added from here on.
     */
    public static void addViewAndChildren(List<View> views, View view) {
        // Only entries before this index are searched for duplicates, and the walk below starts
        // here, so views listed by earlier calls are neither walked again nor rescanned.
        int originalViewsSize = views.size();
        if (containsView(views, view, originalViewsSize)) {
            // This child (and its children) are already part of the transition so skip
            return;
        }
        if (ViewCompat.getTransitionName(view) != null) {
            views.add(view);
        }
        // views.size() is read on every pass, so named children appended inside the loop are
        // visited later, which gives a breadth-first walk. Example: with 2 views already listed
        // and a named root, the root lands at index 2 and its named children at 3 and 4, and the
        // loop then looks inside those. Unnamed views are never added, so their descendants are
        // not reached.
        for (int i = originalViewsSize; i < views.size(); i++) {
            View child = views.get(i);
            if (child instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) child;
                int childCount = parent.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View viewChild = parent.getChildAt(index);
                    // The duplicate check covers only the entries that existed before this call,
                    // not views added during this walk.
                    if (!containsView(views, viewChild, originalViewsSize)
                            && ViewCompat.getTransitionName(viewChild) != null) {
                        views.add(viewChild);
                    }
                }
            }
        }
    }

    /**
     * Whether the view is among the first {@code viewsSize} entries of the list.
     */
    public static boolean containsView(List<View> views, View view, int viewsSize) {
        // Matches by reference (==), not equals, and only within the first viewsSize entries.
        for (int i = 0; i < viewsSize; i++) {
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public void resetTransition(Object transition) {
        // Do nothing.
    }

    /**
     * Hook for a listener to run when the transition completes; does nothing by default.
     * @param transition Transition to add completion listener to.
     * @param listener The listener to add.
     */
    public void addCompletionListener(Object transition, Runnable listener) {
        // Do nothing.
    }

    public abstract boolean canHandle(@Nullable Object transition);

    public abstract @Nullable Object wrapTransition(@Nullable Object transition);

    public abstract @Nullable Object cloneTransition(@Nullable Object transition);

    public abstract @Nullable Object mergeTransitionsTogether(
            @Nullable Object exitTransition,
            @Nullable Object enterTransition,
            @Nullable Object sharedElementTransition
    );

    public abstract @Nullable Object mergeTransitionsInSequence(
            @Nullable Object exitTransition,
            @Nullable Object enterTransition,
            @Nullable Object sharedElementTransition
    );

    public abstract void setSharedElementTargets(
            @Nullable Object transition,
            View nonExistentView,
            ArrayList<View> sharedViews
    );

    public abstract void setNamedTransitionTargets(
            @Nullable Object enterTransition,
            @Nullable Object exitTransition,
            @Nullable ArrayList<View> exitingViews,
            @Nullable Object sharedElementTransition,
            @Nullable ArrayList<View> sharedElementsIn,
            @Nullable Object nameOverrides,
            @Nullable ArrayList<View> enteringViews
    );

    public abstract void beginTransition(@NonNull ViewGroup sceneRoot, @Nullable Object transition);

    public @Nullable Object createTransitionFor(@NonNull ViewGroup sceneRoot,
            @Nullable Object transition) {
        return null;
    }

    public abstract void setEpicenterRect(@Nullable Object transition, Rect epicenter);

    /**
     * Leaves epicenter unchanged when the view is detached. Otherwise it maps the view's local
     * rectangle through its own matrix and position, then through each ancestor's scroll, matrix
     * and position, and finally adds the root's screen location. Example, assuming identity
     * matrices: a 100×50 view at left 10, top 20 inside a parent at left 0, top 100 with scrollY
     * 30, whose own parent is not a View, on screen at (0, 0). The rectangle goes from (10, 20,
     * 110, 70) to (10, -10, 110, 40) and then to (10, 90, 110, 140).
     */
    public void getBoundsOnScreen(View view, Rect epicenter) {
        if (!view.isAttachedToWindow()) {
            return;
        }
        RectF bounds = new RectF();
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        view.getMatrix().mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        // Ends at the first parent that is not a View, so the top-level view's own scroll, matrix
        // and offsets are still included.
        while (parent instanceof View) {
            View parentView = (View) parent;
            bounds.offset(-parentView.getScrollX(), -parentView.getScrollY());
            parentView.getMatrix().mapRect(bounds);
            bounds.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }
        int[] location = new int[2];
        view.getRootView().getLocationOnScreen(location);
        bounds.offset(location[0], location[1]);
        epicenter.set(Math.round(bounds.left), Math.round(bounds.top),
                Math.round(bounds.right), Math.round(bounds.bottom));
    }

    public abstract void setEpicenterView(@Nullable Object transition, @Nullable View view);

    /**
     * Logs a hint when FragmentManager logging is on at INFO level and reports no seeking support.
     * Overriding this method is the only way to report true.
     */
    public boolean supportsSeeking() {
        if (FragmentManager.isLoggingEnabled(Log.INFO)) {
            Log.i("FragmentManager", "Older versions of AndroidX Transition do not support seeking. Add "
                    + "dependency on AndroidX Transition 1.5.0 or higher to enable seeking.");
        }
        return false;
    }

    public boolean isTransitionSeekable(@Nullable Object transition) {
        return false;
    }

    public void setCurrentProgress(@Nullable Object transition, float progress) {
        // Do nothing
    }

    /**
     * Returns the transition names of the views and clears them on the views.
     */
    public ArrayList<String> captureTransitionNames(ArrayList<View> views) {
        // The returned names keep the list order and hold null for views that had none. The views
        // are left without a transition name until something sets one again.
        ArrayList<String> names = new ArrayList<String>();
        int numSharedElements = views.size();
        for (int i = 0; i < numSharedElements; i++) {
            View view = views.get(i);
            names.add(ViewCompat.getTransitionName(view));
            ViewCompat.setTransitionName(view, null);
        }
        return names;
    }

    public abstract void replaceTargets(
            @Nullable Object transition,
            ArrayList<View> oldTargets,
            ArrayList<View> newTargets
    );

    /**
     * Runs {@link #runDelayedTransition} without a callback before the transition.
     */
    public void beginDelayedTransition(Fragment fragment, Object transition,
            final CancellationHandler signal, final Runnable completeTransition) {
        runDelayedTransition(fragment, transition, signal, null, completeTransition);
    }

    /**
     * Runs {@code afterTransition} right away by default.
     */
    public void runDelayedTransition(Fragment fragment, Object transition,
            final CancellationHandler signal, final Runnable beforeTransition,
            final Runnable afterTransition) {
        // Ignores fragment, transition, signal and beforeTransition, and runs afterTransition
        // synchronously, so afterTransition must not be null.
        afterTransition.run();
    }

    public abstract void attachViewToTransition(
            @Nullable Object transition, @Nullable View view);

    /**
     * Moves the transition names of the incoming shared elements to their mapped entering views
     * and restores all original names before the next draw.
     */
    public void replaceSharedElementNames(View epicenterView,
            ArrayList<View> sharedElementsIn,
            ArrayList<View> enteringNames,
            ArrayList<String> sharedElementTransitions,
            Map<String, String> namedViews) {
        // count comes from enteringNames, so sharedElementsIn and sharedElementTransitions need at
        // least that many entries. namedViews must map every non-null incoming name, because
        // equals is called on the lookup result.
        final int count = enteringNames.size();
        final ArrayList<String> sharedElementNames = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            View fromView = sharedElementsIn.get(i);
            String name = ViewCompat.getTransitionName(fromView);
            sharedElementNames.add(name);
            if (name != null) {
                ViewCompat.setTransitionName(fromView, null);
                String targetName = namedViews.get(name);
                for (int j = 0; j < count; j++) {
                    // Example: an incoming name "a" mapped to "x", with sharedElementTransitions
                    // ["y", "x"], gives enteringNames[1] the name "a". If no entry matches, no
                    // entering view is renamed, but the incoming view's name stays cleared.
                    if (targetName.equals(sharedElementTransitions.get(j))) {
                        ViewCompat.setTransitionName(enteringNames.get(j), name);
                        break;
                    }
                }
            }
        }
        final ArrayList<View> finalEnteringNames = enteringNames;
        final ArrayList<View> finalSharedElementsIn = sharedElementsIn;
        CancellationHandlerHolder.add(epicenterView, new Runnable() {
            @Override
            public void run() {
                // Entering view i gets sharedElementTransitions[i], and incoming view i gets back
                // the name saved in sharedElementNames before it was cleared.
                for (int i = 0; i < count; i++) {
                    ViewCompat.setTransitionName(finalEnteringNames.get(i), sharedElementTransitions.get(i));
                    ViewCompat.setTransitionName(finalSharedElementsIn.get(i), sharedElementNames.get(i));
                }
            }
        });
    }

    public abstract void excludeTargets(
            @Nullable Object transition,
            View view,
            ArrayList<View> targets
    );

    public abstract void addTargetViews(@Nullable Object transitionObject, ArrayList<View> targets);

}
