package io.obdavia;

/**
 * Analytics events of the newsletter sign-up: the user skipped it, or the registration went through.
 */
public final class NewsletterTracker {
    public static final String EVENT_CANCELED = "newsletter_registration_canceled";
    public static final String EVENT_COMPLETED = "newsletter_registration_completed";

    private NewsletterTracker() {
    }

    public static void trackCanceled() {
        new AnalyticsLogger(AppContext.getContext()).logEvent(EVENT_CANCELED, (android.os.Bundle) null);
    }

    public static void trackCompleted() {
        new AnalyticsLogger(AppContext.getContext()).logEvent(EVENT_COMPLETED, (android.os.Bundle) null);
    }
}
