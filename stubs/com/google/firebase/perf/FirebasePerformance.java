// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.FirebasePerformance; not served).
package com.google.firebase.perf;

/**
 * Holds whether performance data may be collected. Nothing is sent from here: there is no Firebase
 * Performance backend on this machine.
 */
public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private volatile boolean performanceCollectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public boolean isPerformanceCollectionEnabled() {
        return performanceCollectionEnabled;
    }

    public void setPerformanceCollectionEnabled(boolean enable) {
        performanceCollectionEnabled = enable;
    }
}
