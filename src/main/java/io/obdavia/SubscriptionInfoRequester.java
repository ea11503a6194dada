/*
 * Asks the communication endpoint for a lock's active subscription and delivers the answer to a
 * callback through a local broadcast receiver. Each request gets a random transaction id, which
 * goes both to the receiver and to the endpoint call. The receiver routes the result to onEmpty,
 * onError or onSuccess.
 */
package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.IntentFilter;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.box.ApiRequestActiveSubscriptionResult;
import io.obdavia.core.communication.result.box.SubscriptionInfo;

import java.util.Random;

public class SubscriptionInfoRequester {

    public final Context context;

    public final CommunicationServiceEndpoint endpoint;

    public final Random random;

    public SubscriptionInfoRequester(Context appContext,
        CommunicationServiceEndpoint endpoint) {
        this.context = appContext;
        this.endpoint = endpoint;

        random = new Random();
    }

    public void requestSubscriptionInfo(Authorization session,
        int smartlockId,
        SubscriptionInfoCallback callback) {
        // An id of -1 means there is no lock: the callback gets onEmpty at once, and no receiver
        // is registered and no request is sent.
        if (smartlockId == -1) {
            callback.onEmpty();
            return;
        }

        // A fresh random int for each call; the session and this id go to the receiver's base
        // class together.
        int transactionId = random.nextInt();
        // The receiver is registered before the request is sent, so no reply can come before it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new SubscriptionResultListener(session,
                transactionId,
                callback),
            new IntentFilter("io.obdavia.DELIVER_API_REQUEST_ACTIVE_SUBSCRIPTION_RESULT"));
        endpoint.requestActiveSubscription(session,
            context.getString(io.obdavia.core.common.R.string.auth_flow_token),
            smartlockId,
            transactionId);
    }

    public interface SubscriptionListener {

        /**
         * Callback that is called when the service couldn't return a result.
         *
         * @param resultCode The error result/error type i.e. the type of error
         * @param errorCode  Some additional error.
         */
        void onError(int resultCode, int errorCode);

        /**
         * Callback that is called when the service returns an empty result.
         */
        void onEmpty();
    }

    public static class SubscriptionResultListener extends
        TransactionReceiver<ApiRequestActiveSubscriptionResult, Event> {

        public final SubscriptionInfoCallback callback;

        public SubscriptionResultListener(Authorization session, int transactionId,
            SubscriptionInfoCallback callback) {
            super(session, transactionId);

            this.callback = callback;
        }

        @Override
        public boolean handleResult(ApiRequestActiveSubscriptionResult result) {
            // Emptiness is checked before error, so a result that is both empty and an error
            // reports only onEmpty.
            if (result.isEmpty()) {
                callback.onEmpty();
            } else if (result.isError()) {
                callback.onError(result.getDetailedErrorState(),
                    result.getInternalErrorCode());
            } else {
                callback.onSuccess(result.getSubscription());
            }

            // Returns true for every result, whatever callback was chosen.
            return true;
        }
    }

    public interface SubscriptionInfoCallback extends SubscriptionListener {

        void onSuccess(SubscriptionInfo subscription);
    }

}
