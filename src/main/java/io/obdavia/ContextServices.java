package io.obdavia;

import android.content.Context;

import org.xms.g.awareness.Awareness;
import org.xms.g.awareness.FenceClient;

/**
 * The awareness (fence) client of the Google services, which App keeps in its state holder on
 * builds with Google services.
 */
public final class ContextServices {
    public static FenceClient getClient(Context context) {
        // Resolved on every call; nothing is held here.
        return Awareness.getFenceClient(context);
    }
}
