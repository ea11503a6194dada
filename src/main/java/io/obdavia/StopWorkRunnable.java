/*
 * Stops one work item through the processor's inner processor, using the foreground path when
 * asked. It then logs the work spec id and whether the stop returned true.
 */
package io.obdavia;

import androidx.work.Logger;

public class StopWorkRunnable implements Runnable {
    public static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");
    public final WorkProcessor processor;
    public final WorkSpecRecord workSpecRecord;
    public final boolean stopForeground;

    public StopWorkRunnable(WorkProcessor processor, WorkSpecRecord workSpecRecord, boolean stopForeground) {
        this.processor = processor;
        this.workSpecRecord = workSpecRecord;
        this.stopForeground = stopForeground;
    }

    @Override
    public void run() {
        // stopForeground chooses stopForegroundWork over stopWork. Both take the same record, and
        // their boolean result is only logged, never returned.
        boolean stopped = this.stopForeground ? this.processor.getProcessor().stopForegroundWork(this.workSpecRecord) : this.processor.getProcessor().stopWork(this.workSpecRecord);
        Logger.get().debug(TAG, "StopWorkRunnable for " + this.workSpecRecord.getId().getWorkSpecId() + "; Processor.stopWork = " + stopped);
    }
}
