/*
 * Thread factory that names threads prefix-N, using its own AtomicLong value as the counter. It
 * makes every thread a daemon with the configured priority. The shorter constructors default to
 * normal priority and plain Thread instances.
 */
package io.obdavia;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

    public final int priority;
    public final String prefix;
    public final boolean useNamedThread;

    public NamedThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY);
    }

    public NamedThreadFactory(String prefix, int priority) {
        this(prefix, priority, false);
    }

    public NamedThreadFactory(String prefix, int priority, boolean useNamedThread) {
        this.prefix = prefix;
        this.priority = priority;
        this.useNamedThread = useNamedThread;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet starts numbering at 1 and keeps it unique across threads; for example,
        // prefix io gives io-1, then io-2.
        String name = prefix + '-' + incrementAndGet();
        Thread t;
        if (useNamedThread) {
            t = new NamedThread(r, name);
        } else {
            t = new Thread(r, name);
        }
        t.setPriority(priority);
        // Daemon threads do not keep the JVM alive once all other threads finish.
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + prefix + "]";
    }

    /**
     * Thread subclass that adds nothing, so instanceof can tell these threads apart from plain
     * ones.
     */
    public static final class NamedThread extends Thread {
        public NamedThread(Runnable run, String name) {
            super(run, name);
        }
    }
}
