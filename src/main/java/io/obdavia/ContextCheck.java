/*
 * Reads one boolean flag from the application's generated Hilt component: the application context
 * must be a GeneratedComponentManager whose component implements Listener, and the flag is the
 * sole element of the set that Listener returns. Each break in that chain gives false: a null
 * context, an application that is not a manager, a component that is not a Listener, or an empty
 * set. Every other public method calls isGetContextFixDisabled and returns its result unchanged,
 * so all of them give the same answer for the same context.
 */
package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;

import android.content.Context;

import java.util.Set;

/**
 * Whether a fragment's getContext() keeps returning its wrapped context after the fragment is
 * detached (the "get context fix" switched off). The application component answers through
 * {@link Listener}; with no answer the fix stays on. The bases name this one check in many ways.
 */
public final class ContextCheck {
    /**
     * Only static methods, so no instance is ever made.
     */
    private ContextCheck() {}

    /** Entry point of the application component that carries the flag. */
    public interface Listener {
        /**
         * The set holds at most one element; a larger set fails the state check in
         * isGetContextFixDisabled rather than picking one value.
         */
        Set<Boolean> emptyBooleanSet();
    }

    /**
     * Gets the answer by walking from the context to its application, then to the generated
     * component, then to the flag set.
     */
    public static boolean isGetContextFixDisabled(Context context) {
        // With no context there is no application to ask, so the fix is treated as on.
        if (context == null) {
            return false;
        }
        Object app = context.getApplicationContext();
        // Only an application that manages a generated component can be asked; any other
        // application leaves the fix on.
        if (!(app instanceof dagger.hilt.internal.GeneratedComponentManager)) {
            return false;
        }
        Object component = ((dagger.hilt.internal.GeneratedComponentManager<?>) app).generatedComponent();
        // A component without this entry point carries no flag.
        if (!(component instanceof Listener)) {
            return false;
        }
        Set<Boolean> flags = ((Listener) component).emptyBooleanSet();
        // A set with two elements, such as {true, false}, fails this check with the message about
        // binding the flag twice.
        Preconditions4.checkState(flags.size() <= 1,
                "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        // Worked cases: {} gives false, {true} gives true, {false} gives false.
        return !flags.isEmpty() && flags.iterator().next();
    }

    /**
     * From here on, each method returns isGetContextFixDisabled(context) as it stands.
     */
    public static boolean check(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean checkContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isActivity(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isActivityContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isAvailable(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isBaseContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isContextAvailable(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isDisableGetContextFix(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isEnabled(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isFallbackContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isFixDisabled(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isFromParent(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isGeneratedContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isGetContextDisabled(Context context) {
        return isGetContextFixDisabled(context);
    }

    /**
     * Returns the same value as isGetContextFixDisabled, not its negation: true means the fix is
     * disabled.
     */
    public static boolean isGetContextFixEnabled(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isHilt(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isHiltAttached(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isHiltContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isHiltWrapper(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isHostContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isInjectableContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isParentValid(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isReady(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isSafeContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isValid(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean isValidContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean passes(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean shouldKeepContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean usesFallbackContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    public static boolean usesHiltContext(Context context) {
        return isGetContextFixDisabled(context);
    }

    /**
     * Like all the methods above, this has no logic of its own.
     */
    public static boolean usesParentContext(Context context) {
        return isGetContextFixDisabled(context);
    }
}
