package io.obdavia;

/**
 * Where the app reports problems it recovers from (CrashlyticsLogger sends them to Crashlytics);
 * getInstance gives the app's one reporter.
 */
public interface CrashReporter {

    void logError(String log, Throwable throwable);

    void recordExceptionWithKeys(int appId, String clientId, Exception exception);

    void log(String log);

    /** Records a problem with its own description as the log line. */
    default void recordException(Throwable throwable) {
        logError(String.valueOf(throwable), throwable);
    }

    static CrashReporter getInstance() {
        return Holder.INSTANCE;
    }

    /** Made on first use, so Crashlytics is asked for only once the app has started it. */
    final class Holder {
        static final CrashReporter INSTANCE = new CrashlyticsLogger();
    }
}
