/*
 * Executor that can also report whether it has been started.
 */
package io.obdavia;

import java.util.concurrent.Executor;

public interface StartableExecutor extends Executor {
    boolean isStarted();
}
