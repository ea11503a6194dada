package io.obdavia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the outcome of the last lock action started outside the app's screens (widget, NFC tag,
 * smart warning), and the vibration pattern their notifications use.
 */
public class LockStateStore {
    public static final String FILE_NAME = "lock_state";
    public static final String KEY_LAST_RESULT = "last_action_result";

    /** Off and on times in milliseconds: three short pulses. */
    public static final long[] vibrationPattern = {0, 200, 100, 200, 100, 200};

    private final SharedPreferences preferences;

    public LockStateStore() {
        this(AppContext.getContext());
    }

    public LockStateStore(Context context) {
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores whether the last action succeeded (for a lock action: the lock is now locked). */
    public void save(boolean result) {
        preferences.edit().putBoolean(KEY_LAST_RESULT, result).apply();
    }

    public void saveActionResult(boolean success) {
        save(success);
    }

    public void setOpen(boolean open) {
        save(open);
    }

    public void setWarned(boolean warned) {
        save(warned);
    }
}
