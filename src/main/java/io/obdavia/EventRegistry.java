package io.obdavia;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Registers a shown screen with the analytics events: each call logs one screen view named after
 * the fragment's class.
 */
public final class EventRegistry {

    private EventRegistry() {
    }

    public static void register(Fragment screen) {
        if (screen.getContext() == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screen.getClass().getName());
        new AnalyticsLogger(screen.getContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }
}
