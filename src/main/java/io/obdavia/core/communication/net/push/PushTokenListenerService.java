/*
 * Receives Firebase push token refreshes, reads the current token, logs it at debug level and
 * forwards it to the push manager that the app context supplies.
 */
package io.obdavia.core.communication.net.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.apache.log4j.Logger;
import io.obdavia.AppContext;

public class PushTokenListenerService extends FirebaseInstanceIdService {

    private static final Logger logger = Logger.getLogger(PushTokenListenerService.class);


    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (logger.isDebugEnabled()) {
            logger.debug("new push token = " + token);
        }
        // The token is passed on only when both the supplied push manager and the token are
        // non-null.
        AppContext.getInstance().requestResult((pushManager) -> { if (pushManager != null && token != null) pushManager.onPushTokenRefreshed(token); });
    }
}
