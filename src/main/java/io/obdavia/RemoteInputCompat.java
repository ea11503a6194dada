/*
 * Describes one reply input for a notification and converts it to the platform RemoteInput. The
 * input holds a result key, label, choices, free-form flag, edit-choices mode, extras and allowed
 * data types. RemoteInputResultsHelper.buildRemoteInput does the conversion that toRemoteInput and
 * toRemoteInputs use, and the other nested helpers read or write results in an Intent. The
 * constructor checks the one rule linking the mode to free-form input, and every field is fixed
 * after that.
 */
package io.obdavia;

import android.app.RemoteInput;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public final class RemoteInputCompat {
    public final boolean allowFreeFormInput;
    public final Set<String> allowedDataTypes;
    public final CharSequence[] choices;
    public final Bundle extras;
    public final CharSequence label;
    public final String resultKey;
    public final int editChoicesMode;

    public static class EditChoicesHelper {
        /**
         * The argument must be a platform RemoteInput; any other type throws ClassCastException.
         */
        public static int getEditChoicesBeforeSending(Object remoteInput) {
            return ((RemoteInput) remoteInput).getEditChoicesBeforeSending();
        }

        public static RemoteInput.Builder setEditChoicesBeforeSending(RemoteInput.Builder builder, int editChoicesMode) {
            return builder.setEditChoicesBeforeSending(editChoicesMode);
        }
    }

    public static class RemoteInputDataHelper {
        /**
         * Converts remoteInput to the platform type before storing the data results in intent.
         */
        public static void addDataResultsToIntent(RemoteInputCompat remoteInput, Intent intent, Map<String, Uri> results) {
            RemoteInput.addDataResultToIntent(RemoteInputCompat.toRemoteInput(remoteInput), intent, results);
        }

        public static Set<String> getAllowedDataTypes(Object remoteInput) {
            return ((RemoteInput) remoteInput).getAllowedDataTypes();
        }

        public static Map<String, Uri> getDataResultsFromIntent(Intent intent, String resultKey) {
            return RemoteInput.getDataResultsFromIntent(intent, resultKey);
        }

        public static RemoteInput.Builder setAllowDataType(RemoteInput.Builder builder, String mimeType, boolean doAllow) {
            return builder.setAllowDataType(mimeType, doAllow);
        }
    }

    public static class RemoteInputResultsHelper {
        public static void addResultsToIntent(Object remoteInputs, Intent intent, Bundle bundle) {
            RemoteInput.addResultsToIntent((RemoteInput[]) remoteInputs, intent, bundle);
        }

        public static RemoteInput buildRemoteInput(RemoteInputCompat remoteInput) {
            RemoteInput.Builder builder = new RemoteInput.Builder(remoteInput.getResultKey()).setLabel(remoteInput.getLabel()).setChoices(remoteInput.getChoices()).setAllowFreeFormInput(remoteInput.isAllowFreeFormInput()).addExtras(remoteInput.getExtras());
            Set<String> allowedDataTypes = remoteInput.getAllowedDataTypes();
            // A null set adds no data types, and each type in a non-null set is allowed.
            if (allowedDataTypes != null) {
                for (String dataType : allowedDataTypes) {
                    RemoteInputDataHelper.setAllowDataType(builder, dataType, true);
                }
            }
            // The edit-choices mode is set only on API 29 and above; on older versions it is
            // dropped from the built input.
            if (Build.VERSION.SDK_INT >= 29) {
                EditChoicesHelper.setEditChoicesBeforeSending(builder, remoteInput.getEditChoicesMode());
            }
            return builder.build();
        }

        public static Bundle getResultsFromIntent(Intent intent) {
            return RemoteInput.getResultsFromIntent(intent);
        }
    }

    public RemoteInputCompat(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, int editChoicesMode, Bundle extras, Set<String> allowedDataTypes) {
        this.resultKey = resultKey;
        this.label = label;
        this.choices = choices;
        this.allowFreeFormInput = allowFreeFormInput;
        this.editChoicesMode = editChoicesMode;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
        // Edit-choices mode 2 without free-form input is rejected here, so every constructed
        // instance satisfies that combination.
        if (getEditChoicesMode() == 2 && !isAllowFreeFormInput()) {
            throw new IllegalArgumentException("setEditChoicesBeforeSending requires setAllowFreeFormInput");
        }
    }

    public static RemoteInput toRemoteInput(RemoteInputCompat remoteInput) {
        return RemoteInputResultsHelper.buildRemoteInput(remoteInput);
    }

    public static RemoteInput[] toRemoteInputs(RemoteInputCompat[] remoteInputs) {
        // A null array maps to null rather than to an empty array. Otherwise each element is
        // converted in order into an array of the same length.
        if (remoteInputs == null) {
            return null;
        }
        RemoteInput[] result = new RemoteInput[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            result[i] = toRemoteInput(remoteInputs[i]);
        }
        return result;
    }

    public boolean isAllowFreeFormInput() {
        return this.allowFreeFormInput;
    }

    public Set<String> getAllowedDataTypes() {
        return this.allowedDataTypes;
    }

    public CharSequence[] getChoices() {
        return this.choices;
    }

    public int getEditChoicesMode() {
        return this.editChoicesMode;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public CharSequence getLabel() {
        return this.label;
    }

    public String getResultKey() {
        return this.resultKey;
    }

    public boolean isDataOnly() {
        // True only for an input that takes data alone: no free-form text, no choices (null or
        // empty) and at least one allowed type. For example, free-form false, an empty choices
        // array and {image/png} gives true, while adding one choice or allowing free-form gives
        // false.
        return !isAllowFreeFormInput() && (getChoices() == null || getChoices().length == 0) && getAllowedDataTypes() != null && !getAllowedDataTypes().isEmpty();
    }
}
