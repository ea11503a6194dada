/*
 * Carries one required FinishedAction argument between navigation destinations through a Bundle.
 * fromBundle() rejects a bundle that lacks the key or holds null under it. toBundle() writes the
 * value back under the same key, and the Builder is the only other way to create an instance.
 */
package io.obdavia;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import io.obdavia.web.fragment.BaseWebFragment.FinishedAction;

/**
 * The argument of the web account screens' finished screen: which outcome it reports
 * ("finishedAction", for example ACTION_LOGIN_SUCCESS).
 */
public class FinishedArgs implements NavArgs {
    /**
     * fromBundle and toBundle both use this key; renaming it on one side breaks the round trip.
     */
    public static final String FINISHED_ACTION = "finishedAction";

    @NonNull
    private final FinishedAction finishedAction;

    private FinishedArgs(@NonNull FinishedAction finishedAction) {
        this.finishedAction = finishedAction;
    }

    @NonNull
    public static FinishedArgs fromBundle(@NonNull Bundle bundle) {
        // Set before reading so getSerializable can resolve the FinishedAction class when the
        // bundle was unparceled elsewhere.
        bundle.setClassLoader(FinishedArgs.class.getClassLoader());
        // Presence is checked apart from null: a key stored with a null value passes here and is
        // caught below.
        if (!bundle.containsKey(FINISHED_ACTION)) {
            throw new IllegalArgumentException("Required argument \"finishedAction\" is missing and does not have an android:defaultValue");
        }
        // A stored value of another Serializable type would throw ClassCastException at this cast.
        FinishedAction finishedAction = (FinishedAction) bundle.getSerializable(FINISHED_ACTION);
        if (finishedAction == null) {
            throw new IllegalArgumentException("Argument \"finishedAction\" is marked as non-null but was passed a null value.");
        }
        return new FinishedArgs(finishedAction);
    }

    @NonNull
    public FinishedAction getFinishedAction() {
        return finishedAction;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FINISHED_ACTION, finishedAction);
        return bundle;
    }

    /**
     * The action is taken in the constructor, so build() has nothing optional left to set.
     */
    public static final class Builder {
        @NonNull
        private final FinishedAction finishedAction;

        public Builder(@NonNull FinishedAction finishedAction) {
            this.finishedAction = finishedAction;
        }

        @NonNull
        public FinishedArgs build() {
            return new FinishedArgs(finishedAction);
        }
    }
}
