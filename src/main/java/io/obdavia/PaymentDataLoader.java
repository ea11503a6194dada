package io.obdavia;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.box.ApiRequestSubscriptionPaymentUrlResult;

import java.util.Random;

/**
 * Loads the subscription payment page address of a box from the web API and delivers it to a callback.
 */
public class PaymentDataLoader {

    public final Context context;

    public final CommunicationServiceEndpoint endpoint;

    public final Random random = new Random();

    public PaymentDataLoader(Context context, CommunicationServiceEndpoint endpoint) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.endpoint = endpoint;
    }

    public void load(Authorization nuki, int securityPin, Callback callback) {
        // A random transaction id lets the receiver match its own reply among broadcasts.
        int transactionId = random.nextInt();
        LocalBroadcastManager.getInstance(context).registerReceiver(new PaymentUrlResultListener(nuki.getNukiId(), transactionId, callback),
            new IntentFilter("io.obdavia.DELIVER_API_REQUEST_SUBSCRIPTION_PAYMENT_URL_RESULT"));
        endpoint.requestSubscriptionPaymentUrl(nuki, securityPin, transactionId);
    }

    public interface Callback {

        void onPaymentUrl(String url);

        void onApiError(int detailedError);

        void onWrongPin();
    }

    /** Calls exactly one callback method: a wrong pin first, then an error, else the address. */
    public static class PaymentUrlResultListener extends TransactionReceiver<ApiRequestSubscriptionPaymentUrlResult, Event> {

        public final Callback callback;

        public PaymentUrlResultListener(int nukiId, int transactionId, Callback callback) {
            super(nukiId, transactionId);
            this.callback = callback;
        }

        @Override
        public boolean handleResult(ApiRequestSubscriptionPaymentUrlResult result) {
            if (result.isWrongPin()) {
                callback.onWrongPin();
            } else if (result.isError()) {
                callback.onApiError(result.getDetailedErrorState());
            } else {
                callback.onPaymentUrl(result.getPaymentUrl());
            }
            return true;
        }
    }
}
