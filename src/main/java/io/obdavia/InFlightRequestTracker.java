/*
 * Counts in-flight jobs for publishes whose quality of service is above at-most-once, while
 * passing every job on to the RequestTracker base. Each counted job is marked through track(), and
 * release lowers the count and tells the job whether it was the last one.
 */
package io.obdavia;

import com.bumptech.glide.manager.RequestTracker;

public class InFlightRequestTracker extends RequestTracker<Job2> {
  public final DeviceSource2 connection;

  public int inFlightCount;

  public long lastTime;

  public long startTime;

  public boolean flushed;

  public InFlightRequestTracker(DeviceSource2 connection) {
    this.connection = connection;
  }

  public boolean isIdle() {
    return inFlightCount == 0;
  }

  public void release(Job2 job) {
    // Decrements first, so the job is told it is idle when the count reaches zero.
    int remaining = --inFlightCount;
    job.setIdle(remaining == 0);
  }

  @Override
  public RequestTracker.Entry<Job2> track(Job2 job) {
    PublishAction options = connection.getPublishOptions();
    // At-most-once publishes are never counted, and a job already marked tracked is not counted
    // again.
    if (options.getQos() != QualityOfService.AT_MOST_ONCE &&
        !job.tracked) {
      ++inFlightCount;
      job.track();
    }
    return super.track(job);
  }
}
