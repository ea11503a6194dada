/*
 * Background work task that reads a nukiId from its input data and asks FenceManager2 to end the
 * scan for that device, using the application context.
 */
package io.obdavia.fencing_v2.task;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import io.obdavia.AppContext;
import io.obdavia.FenceManager2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class EndScanWorker extends Worker {

    public static Logger LOG = TaggedLogger.getLogger(EndScanWorker.class, "fencing");


    public EndScanWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        int nukiId = getInputData().getInt("nukiId", -1);

        // The default of -1 makes a missing key fail here, like any id of zero or below, and
        // FenceManager2 is then never called.
        if (nukiId < 1) {
            LOG.error("Failed to end scan - invalid nukiId given");
            return ListenableWorker.Result.failure();
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Ending scan now via worker");
        }

        FenceManager2.endScan(AppContext.get(), nukiId);
        return ListenableWorker.Result.success();
    }
}
