/*
 * Receives Firebase Cloud Messaging callbacks and passes them into the app. When debug logging is
 * on, each incoming message is logged along with every data entry. The message is then handed to a
 * NotificationPoster built on the shared AppContext. A refreshed token is logged at trace level
 * and forwarded to the result listener that AppContext supplies.
 */
package io.obdavia.core.communication.net.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.obdavia.NotificationPoster;
import io.obdavia.AppContext;

import java.util.Map;

import org.apache.log4j.Logger;

public class PushMessageListenerService
  extends FirebaseMessagingService {
  public static final Logger logger = Logger.getLogger(PushMessageListenerService.class);

  @Override
  public void onMessageReceived(RemoteMessage message) {
    if(logger.isDebugEnabled()) {
      logger.debug("received push message, from = " + message.getFrom() + ", id = " + message.getMessageId() + " with actual prio " + message.getPriority() + " and original prio " + message.getOriginalPriority());

      for(Map.Entry<String,String> entry : message.getData().entrySet()) {
        logger.debug(" - " + entry.getKey() + ": " + entry.getValue());
      }
    }

    final AppContext ctx = AppContext.getInstance();
    // A new poster is made for each message, so nothing carries over between messages.
    final NotificationPoster notificationPoster = new NotificationPoster(ctx);
    notificationPoster.handlePushMessage(message);
  }

  @Override
  public void onNewToken(String token) {
    if(logger.isTraceEnabled()) {
      logger.trace("new firebase push token = " + token);
    }

    // The callback does nothing when it is handed a null listener, so the token is then not passed
    // on here.
    AppContext.getInstance().requestResult((listener) -> { if (listener != null) listener.onPushTokenRefreshed(token); });
  }
}
