package io.obdavia;

import io.reactivex.schedulers.Schedulers;

/**
 * Puts a device's fence state back to idle (FenceServiceV2's FORCE_DEVICE_FENCE_STATE_IDLE, sent
 * by FenceManager2.clearFence before a device's state is evaluated anew). Idle is fence state 1,
 * the state the tasks force with their idle event (12) when the phone is at the device.
 */
public class ForceFenceIdleTask extends BaseTask {

    public static final int IDLE = 1;

    public final FenceRepository repository;

    public ForceFenceIdleTask(int nukiId, FenceRepository repository) {
        super(nukiId);
        this.repository = repository;
    }

    @Override
    public void onStartTask() {
        logger.info("forcing " + FenceTransitions.describe(IDLE) + " for nuki " + nukiId);
        subscriptions.add(repository.updateFenceState(nukiId, IDLE)
                .subscribeOn(Schedulers.io())
                .subscribe(state -> sendEmptyMessageCode(1), e -> {
                    logger.error("failed to force " + FenceTransitions.describe(IDLE) + " for nuki " + nukiId, e);
                    sendEmptyMessageCode(1);
                }));
    }
}
