package io.obdavia;

import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.SmartLock;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowLooper;

/**
 * The stand-in's smart lock (the default setting: one in pairing mode) paired through the app's own pairing
 * (KeyturnerService.pair, as the pairing screen calls it) and stored, as the setup flow ends.
 */
public final class PairedSmartLock {

    private PairedSmartLock() {
    }

    public static SmartLock lock() {
        return DevicesInRange.of(SmartLock.class).get(0);
    }

    static Single<Authorization> pairing(SmartLock lock) {
        KeyturnerService service = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getKeyturnerService();
        return service.pair(lock.address, lock.nukiId, App.getInstance().getAppId(), "Phone", "Smart Lock", lock.type);
    }

    /**
     * Pairs and stores the lock on a phone that holds no other device (the app's device store is one instance per
     * process, which outlives Robolectric's fresh app of each test).
     */
    public static Authorization pairAndStore(SmartLock lock) {
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Authorization authorization = await(pairing(lock));
        AuthorizationStore.store(authorization, true);
        return authorization;
    }

    /** The single's value (or its error, thrown), idling the main looper while the communication service works. */
    static <T> T await(Single<T> single) {
        List<Object> out = new ArrayList<>();
        single.subscribe(out::add, out::add);
        for (int i = 0; i < 200 && out.isEmpty(); i++) {
            sleep(50);
            ShadowLooper.idleMainLooper();
        }
        if (out.isEmpty()) {
            throw new AssertionError("no answer");
        }
        if (out.get(0) instanceof Throwable) {
            throw new RuntimeException((Throwable) out.get(0));
        }
        @SuppressWarnings("unchecked") T value = (T) out.get(0);
        return value;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
