/*
 * Posts and cancels per-device notifications on the "smart_actions" channel. Each post method
 * first creates the default channels. If the user has disabled the channel, it logs a warning and
 * returns. Otherwise it builds a high-priority notification whose tap opens MainActivity for that
 * device. The warning variant also adds a lock action that broadcasts to SmartWarningReceiver.
 * Both use the device id as the notification id, and cancelNotification hands that same id to
 * NotificationHelper.cancel.
 */
package io.obdavia;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import io.obdavia.fencing_v2.receiver.SmartWarningReceiver;
import io.obdavia.main.MainActivity;

import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

@Deprecated
public class SmartNotificationHelper {

  // region fields

  public static final Logger logger = TaggedLogger.getLogger(SmartNotificationHelper.class, "ui");

  public final Context context;
  /**
   * All posting goes through this compat manager, which is created once from the constructor's
   * context.
   */
  public final NotificationManagerCompat notifier;

  // endregion

  // region constructor

  public SmartNotificationHelper(Context context) {
    this.context = context;
    this.notifier = NotificationManagerCompat.from(context);
  }

  // endregion

  // region publics

  public void postWarningNotification(Authorization authorization) {
    // The default channels are created first so that "smart_actions" exists before its enabled
    // state is checked and before anything is posted to it.
    new NotificationHelper(context).createDefaultChannels();

    // When the channel is disabled, nothing is posted and the method ends after logging.
    if (!new NotificationHelper(context).isChannelEnabled("smart_actions")) {
      logger.warn("tried to post warning notification for nuki " + authorization.getNukiId() + ", but notifications are disabled by system-setting");
      return;
    }

    PendingIntent contentIntent = createContentIntent(authorization);

    // Android matches PendingIntents by request code and filter-equal intent, ignoring extras. A
    // random code gives each lock broadcast its own PendingIntent, so the nukiId extra of one
    // device does not reuse another device's entry.
    int requestCode = new Random().nextInt();
    Intent intent = new Intent(context, SmartWarningReceiver.class);
    intent.setAction("io.obdavia.ACTION_LOCK_CLICKED");
    intent.putExtra("nukiId", authorization.getNukiId());
    PendingIntent lockActionIntent = PendingIntent.getBroadcast(context, requestCode, intent, App.getPendingIntentFlags());

    // The device name fills the placeholder in the warning title. It also serves as the content
    // text, and BigTextStyle shows the full title when expanded.
    String title = context.getString(R.string.warning_title, authorization.getName());
    // On wearables, the large icon is shown as a background-only card.
    NotificationCompat.WearableExtender bigPictureStyle = new NotificationCompat.WearableExtender()
        .setHintShowBackgroundOnly(true)
        .setBackground(BitmapFactory.decodeResource(AppContext.get().getResources(), R.drawable.large_icon));

    NotificationCompat.Builder smartWarningBuilder = new NotificationCompat.Builder(context, "smart_actions")
        .setContentTitle(title)
        .setContentIntent(contentIntent)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
        .setSmallIcon(R.drawable.small_icon)
        .setContentText(authorization.getName())
        .setPriority(2) // maximum priority
        .setCategory("service")
        .extend(bigPictureStyle)
        .addAction(R.drawable.ic_lock_black_8px, context.getString(R.string.lock_action_label), lockActionIntent);

    // The device id doubles as the notification id, so a later warning or smart-action
    // notification for the same device replaces this one.
    this.notifier.notify(authorization.getNukiId(), smartWarningBuilder.build());
  }


  /**
   * Same flow as postWarningNotification, but with the smart-action title and no lock action
   * button.
   */
  public void postSmartActionNotification(Authorization authorization) {
    new NotificationHelper(context).createDefaultChannels();

    if (!new NotificationHelper(context).isChannelEnabled("smart_actions")) {
      logger.warn("tried to post warning notification for nuki " + authorization.getNukiId() + ", but notifications are disabled by system-setting");
      return;
    }

    PendingIntent contentIntent = createContentIntent(authorization);

    String title = context.getString(R.string.notification_smart_action, authorization.getName());
    NotificationCompat.WearableExtender bigPictureStyle = new NotificationCompat.WearableExtender()
        .setHintShowBackgroundOnly(true)
        .setBackground(BitmapFactory.decodeResource(AppContext.get().getResources(), R.drawable.large_icon));

    NotificationCompat.Builder smartWarningBuilder = new NotificationCompat.Builder(context, "smart_actions")
        .setContentTitle(title)
        .setContentIntent(contentIntent)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
        .setSmallIcon(R.drawable.small_icon)
        .setContentText(authorization.getName())
        .setPriority(2) // maximum priority
        .setCategory("service")
        .extend(bigPictureStyle);

    this.notifier.notify(authorization.getNukiId(), smartWarningBuilder.build());
  }

  /**
   * Cancels using the device id, which matches the id both post methods pass to notify.
   */
  public void cancelNotification(Authorization authorization) {
    new NotificationHelper(this.context).cancel(authorization.getNukiId());
  }


  // endregion

  // region helpers

  public final PendingIntent createContentIntent(Authorization authorization) {
    Intent intent = MainActivity.createIntent(context, authorization.getNukiId(), Boolean.FALSE);
    // The request code is fixed at 100 for every device. Content PendingIntents with filter-equal
    // intents therefore share one entry, and App.getPendingIntentFlags decides whether a later
    // call updates it.
    return PendingIntent.getActivity(context, 100, intent, App.getPendingIntentFlags());
  }

  // endregion
}
