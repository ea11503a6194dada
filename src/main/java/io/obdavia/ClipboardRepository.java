package io.obdavia;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * The clipboard the root component binds (id 44): the system clipboard service of the application context.
 */
public class ClipboardRepository {
    private final ClipboardManager clipboard;
    public ClipboardRepository(Context context) {
        this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
