package io.obdavia;

/**
 * The analytics logger over the application's context, for injectors that have no component to ask.
 */
public final class DefaultAnalyticsLogger {
    public static AnalyticsLogger create() {
        return new AnalyticsLogger(AppContext.get());
    }
}
