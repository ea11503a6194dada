/*
 * Loads fingerprint and keypad code entries from a keyturner service on an I/O thread and delivers
 * each result to a view on the Android main thread. Each load first checks a guard value, then
 * subscribes to the service's event stream, forwards matching events one at a time, and on
 * completion or failure calls the view's completion callback or maps the error to onBadPin or
 * onError. All subscriptions share one CompositeDisposable that is disposed when the observed
 * lifecycle reaches ON_DESTROY, after which no callbacks reach the views.
 */
package io.obdavia;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import androidx.lifecycle.LifecycleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.common.FingerprintEntryEvent;
import io.obdavia.core.communication.event.keyturner.KeypadCodeCountEvent;
import io.obdavia.core.communication.event.keyturner.KeypadCodeReceivedEvent;
import io.obdavia.core.communication.result.FingerprintEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FingerprintKeypadPresenter implements LifecycleObserver
{
    public static final Logger LOGGER = TaggedLogger.getLogger(FingerprintKeypadPresenter.class, "ui");
    public final KeyturnerService nukiService;
    /**
     * Holds every load subscription; after onDestroy disposes it, RxJava disposes anything added
     * later at once, so a destroyed presenter cannot load again.
     */
    public final CompositeDisposable subscriptions;

    public interface FingerprintView extends ErrorView
    {
        void onFingerprintLoadComplete();
        void onFingerprintEntry(FingerprintEntry entry);
    }

    public interface KeypadCodeView extends ErrorView
    {
        void onKeypadLoadComplete();
        void onKeypadEntry(KeypadAuthEntry entry);
        void onKeypadCount(int count);
    }

    /**
     * Shared by both view types so handleError can serve either.
     */
    public interface ErrorView
    {
        void onError(int error, int errorCode);
        void onBadPin();
    }

    public FingerprintKeypadPresenter(KeyturnerService nukiService)
    {
        this.nukiService = nukiService;
        this.subscriptions = new CompositeDisposable();
    }

    /**
     * The bad-PIN check comes first, so that exception gets onBadPin even if it is also a
     * ResultException; any other ResultException passes its code and status, and anything else
     * becomes onError(500, 0).
     */
    public final void handleError(ErrorView view, Throwable e)
    {
        if (e instanceof BadPinResultException) {
            view.onBadPin();
        } else if (e instanceof ResultException) {
            ResultException resultException = (ResultException)e;
            view.onError(resultException.getCode(), resultException.getStatus());
        } else {
            view.onError(500, 0);
        }
    }

    /**
     * Logs with fingerprint context, then maps the error; declared to throw so the Rx error
     * consumer can call it.
     */
    public final void onFingerprintError(FingerprintView view, Throwable e)
            throws Exception
    {
        LOGGER.error("error occurred while fetching fingerprint entries", e);
        handleError(view, e);
    }

    public final void onKeypadError(KeypadCodeView view, Throwable e)
            throws Exception
    {
        LOGGER.error("error occurred while fetching keypad code entries", e);
        handleError(view, e);
    }

    /**
     * A pin of -1 reports a bad PIN and returns without contacting the device; any other value
     * starts the read.
     */
    public void loadFingerprintEntries(Authorization nuki, int pin, FingerprintView view)
    {
        if (pin == -1) {
            view.onBadPin();
            return;
        }
        // Work subscribes on Schedulers.io and is observed on the main thread, so every view
        // callback runs on the UI thread.
        this.subscriptions.add(this.nukiService.readFingerprintEntries(nuki, pin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event)
                    {
                        // Events other than FingerprintEntryEvent are ignored; each match becomes
                        // a new FingerprintEntry from its fingerprint, index and name.
                        if (event instanceof FingerprintEntryEvent) {
                            FingerprintEntryEvent fingerprintEvent = (FingerprintEntryEvent) event;
                            view.onFingerprintEntry(new FingerprintEntry(fingerprintEvent.getFingerprint(), fingerprintEvent.getIndex(), fingerprintEvent.getName()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                            throws Exception
                    {
                        // The qualified this reaches the presenter from inside the anonymous
                        // consumer.
                        FingerprintKeypadPresenter.this.onFingerprintError(view, throwable);
                    }
                }, new Action() {
                    @Override
                    public void run()
                    {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("reading fingerprint entries has completed");
                        }
                        // Runs only when the stream completes; after an error RxJava calls the
                        // error consumer instead, so the view gets onError or onBadPin and no
                        // load-complete call.
                        view.onFingerprintLoadComplete();
                    }
                }));
    }

    /**
     * Here the guard is keypadMaxCodeCount, not pin: a count of -1 reports a bad PIN and skips the
     * read, while pin is passed on unchecked.
     */
    public void loadKeypadCodeEntries(Authorization nuki, short version, int pin, int keypadMaxCodeCount, KeypadCodeView view)
    {
        if (keypadMaxCodeCount == -1) {
            view.onBadPin();
            return;
        }
        this.subscriptions.add(this.nukiService.readKeypadCodes(nuki, version, pin, keypadMaxCodeCount, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event)
                    {
                        // The two checks are independent, so count and entry callbacks arrive in
                        // whatever order the service emits them.
                        if (event instanceof KeypadCodeCountEvent) {
                            view.onKeypadCount(((KeypadCodeCountEvent) event).getCount());
                        }
                        if (event instanceof KeypadCodeReceivedEvent) {
                            view.onKeypadEntry(((KeypadCodeReceivedEvent) event).getEntry());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                            throws Exception
                    {
                        FingerprintKeypadPresenter.this.onKeypadError(view, throwable);
                    }
                }, new Action() {
                    @Override
                    public void run()
                    {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("reading keypad code entries has completed");
                        }
                        view.onKeypadLoadComplete();
                    }
                }));
    }

    /**
     * Tied to ON_DESTROY so pending reads stop delivering to views that are being torn down.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy()
    {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onDestroy: disposing observers");
        }
        this.subscriptions.dispose();
    }
}
