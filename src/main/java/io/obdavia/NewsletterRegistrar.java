/*
 * Posts a newsletter sign-up as a form to a URL taken from string resources. register checks the
 * customer type, builds the form body on the calling thread, then makes the blocking HTTP call on
 * a new background thread. The result reaches RegistrationCallback on the main thread, as
 * onSuccess for a successful response and onFailure for an error status or any exception. The
 * OkHttp client is built once per instance and logs request and response headers through log4j.
 */
package io.obdavia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class NewsletterRegistrar {
    public static final Logger LOGGER = TaggedLogger.getLogger(NewsletterRegistrar.class, "ui");

    public final Context context;
    public final OkHttpClient client;
    public final RegistrationCallback callback;

    public NewsletterRegistrar(Context context, RegistrationCallback callback) {
        this.context = context;
        this.callback = callback;

        // Each HTTP log line is forwarded to log4j only when info logging is enabled.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(message);
            }
        });

        // HEADERS logs request and response lines with their headers, but no bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        client = AppContext.getProvider().getHttpClientBuilder().addInterceptor(interceptor).build();
    }

    /**
     * Empty or null names are sent as empty fields rather than left out. customerType 0 omits the
     * field, 1 sends "owner", and any other value sends "user". For example, 2 sends "user".
     */
    public final RequestBody buildRequestBody(String email, String firstName, String lastName, int smartlockId , int customerType) {
        FormBody.Builder result = new FormBody.Builder()
                .add("email", email)
                .add("language", context.getString(ResourceIds14.newsletterLanguage))
                .add("smartlockId", String.valueOf(smartlockId))
                ;

        if (!TextUtils.isEmpty(firstName)) {
            result.add("firstName", firstName);
        } else {
            result.add("firstName", "");
        }

        if (!TextUtils.isEmpty(lastName)) {
            result.add("lastName", lastName);
        } else {
            result.add("lastName", "");
        }

        if (customerType != 0) {
            result.add("customerType", customerType == 1 ? "owner" : "user");
        }

        return result.build();
    }

    public final void execute(Request request, String description) {
        // Bound to the main looper, so callbacks run on the UI thread even though this method runs
        // on a worker thread.
        Handler handler = new Handler(Looper.getMainLooper());

        // Try-with-resources closes the response on every path.
        try (Response response = FirebasePerfOkHttpClient.execute(client.newCall(request))) {
            // isSuccessful is false outside 200–299. Such responses are logged and reported as
            // exceptions before failure is signalled.
            if (!response.isSuccessful()) {
                LOGGER.warn("post-request for " + description + " failed: " + response);
                AppContext.getInstance().reportException(new Exception(response.toString()));
                handler.post(callback::onFailure);
            } else {
                handler.post(callback::onSuccess);
            }
        } catch (IOException e) {
            LOGGER.error("failed to " + description, e);
            handler.post(callback::onFailure);
        } catch (Exception e) {
            LOGGER.error("failed to " + description, e);
            AppContext.getInstance().reportException(e);
            handler.post(callback::onFailure);
        }
    }

    public void register(String email, String firstName, String lastName, int smartlockId, int type) {
        // Only 1 and 2 pass, so buildRequestBody always adds a customerType field on this path.
        if (type != 1 && type != 2) {
            throw new IllegalArgumentException("type is incorrect");
        }
        final RequestBody body = buildRequestBody(email, firstName, lastName, smartlockId,type);
        // execute blocks on the network, so it runs on a fresh thread for each call.
        new Thread() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(context.getString(ResourceIds14.newsletterUrl)).post(body).build();
                execute(request, "newsletter registration");
            }
        }.start();
    }

    public interface RegistrationCallback {
        void onSuccess();
        void onFailure();
    }
}
