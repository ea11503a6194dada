/*
 * Turns a click on a warning's resolve action into the matching next step. handleResolveClick is
 * the entry point and switches on the warning's type string. Some types are reported resolved at
 * once through the listener. Others open a Material dialog, most of them built by
 * showTimedWarningDialog directly or through showWarningDialog and showWarningDialogWithNeutral.
 * The dialog buttons then lead to resolveWarning, to the listener, or to another screen.
 * resolveWarning is the second stage: it either starts an activity or settings screen, or reports
 * the warning resolved with or without its lock id.
 */
package io.obdavia.warnings;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import io.obdavia.AuthorizationStore;
import io.obdavia.BatteryOptimizationDialog;
import io.obdavia.NotificationHelper;
import io.obdavia.DateUtils2;
import io.obdavia.AppRating;
import io.obdavia.Authorization;
import org.threeten.bp.temporal.ChronoUnit;
import io.obdavia.ConnectivityType;
import io.obdavia.RatingDialogHelperKt;
import io.obdavia.TransitionAnimations;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.Authorization2;
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity;
import io.obdavia.keypad.ManageKeypadActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.BaseActivity;
import io.obdavia.Warning;
import io.obdavia.Analytics;
import io.obdavia.ResourceIds14;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Holds no per-warning state; each call takes the Warning it acts on and captures it in the button
 * lambdas, so several dialogs can be open for different warnings without interfering.
 */
public class WarningActionHandler {
    // ---------------------------------------------------------------------------------------------
    //  # Constants
    // ---------------------------------------------------------------------------------------------
    public static final Logger LOG = TaggedLogger.getLogger(WarningActionHandler.class, "ui");

    // ---------------------------------------------------------------------------------------------
    //  # Dependencies
    // ---------------------------------------------------------------------------------------------
    public final Activity activity;
    /**
     * Receives the resolve and open-destination requests made by this class; most paths through
     * the handler end in its markWarningResolved.
     */
    public final WarningActionListener fragment;
    public final WarningsViewModel viewModel;

    // ---------------------------------------------------------------------------------------------
    //  # Members
    // ---------------------------------------------------------------------------------------------
    public AlertDialog dialog = null;

    // ---------------------------------------------------------------------------------------------
    //  # Methods
    // ---------------------------------------------------------------------------------------------
    public WarningActionHandler(final WarningActionListener warningActionListener, final Activity activity, final WarningsViewModel viewModel) {
        this.fragment = warningActionListener;
        this.activity = activity;
        this.viewModel = viewModel;
    }

    /**
     * First stage of a resolve click. It logs the click and reports it to Analytics, then
     * dispatches on the type string. Some types resolve immediately, some show a dialog whose
     * positive button continues to resolveWarning, and a few launch another flow directly. Unknown
     * types are only logged.
     */
    public void handleResolveClick(final Warning warning) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("user clicked resolve for warning, type = " + warning.getType() + ", nukiId = " + warning.getNukiId());
        }
        Analytics.onWarningResolveClicked(warning.getType(), warning.getNukiId());

        // Looked up once for the cases that need the lock record; it is null when the store has no
        // entry for the id, which the Wi-Fi offline dialog and the trial-expiry case check for.
        final Authorization nuki = AuthorizationStore.getById(warning.getNukiId());

        switch (warning.getType()) {
            // Simple resolve
            case "door_sensor_jammed":
            case "keyturner_tuning":
                // These types need no confirmation and are reported resolved together with the
                // warning's lock id.
                fragment.markWarningResolved(warning.getType(), warning.getNukiId());
                break;

            case "checklist_incomplete":
                // Titled dialog with the lock name formatted into the message. Its negative button
                // reports a dismissal to Analytics, and its positive button goes on to
                // resolveWarning, which marks the warning resolved with its lock id.
                showTimedWarningDialog(warning, ResourceIds14.checklist_dialog_incomplete_warning, true, ResourceIds14.checklist_dialog_dashboard_action, ResourceIds14.checklist_dialog_close_action, ResourceIds14.checklist_dialog_title, 0, true);
                break;

            // Battery critical.
            case "battery_critical":
                fragment.markWarningResolved("battery_critical", warning.getNukiId());
                break;

            case "door_sensor_battery_critical":
                // The positive button reaches resolveWarning, which opens the door sensor help
                // screen with the lock's security PIN.
                showWarningDialog(warning, ResourceIds14.door_sensor_warning_battery_critical, true, ResourceIds14.dialog_action_replace_battery, ResourceIds14.dialog_action_remind_later);
                break;

            case "door_sensor_tampered":
                showDoorSensorTamperedDialog(warning);
                break;

            case "keypad_battery_critical":
                showWarningDialog(warning, ResourceIds14.keypad_battery_warning_critical_message, true, ResourceIds14.keypad_keypad_battery_warning_positive_button, ResourceIds14.keypad_battery_warning_negative_button);
                break;

            // Disabled permissions.
            case "notifications_disabled":
                showWarningDialog(warning, ResourceIds14.warning_message_enable_notification, true, ResourceIds14.warning_show_settings_model_positive, ResourceIds14.warning_show_settings_model_negative);
                break;

            case "location_permission":
                // From Android 10 (API 29, Q) a different text is shown and formatted with the
                // lock name; older releases get the plain, unformatted text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    showWarningDialogWithNeutral(warning, ResourceIds14.location_permission_86_warning_needed_info_text, true, ResourceIds14.warning_show_settings_model_positive, ResourceIds14.warning_show_settings_model_negative, ResourceIds14.ok);
                } else {
                    showWarningDialogWithNeutral(warning, ResourceIds14.location_permission_warning_needed_info_text, false, ResourceIds14.warning_show_settings_model_positive,
                            ResourceIds14.warning_show_settings_model_negative, ResourceIds14.ok);
                }
                break;

            case "location_settings_wrong":
                showWarningDialog(warning, ResourceIds14.location_settings_warning_needed_info_text, false, ResourceIds14.warning_show_settings_model_positive, ResourceIds14.warning_show_settings_model_negative);
                break;

            case "ble_disabled":
                showWarningDialog(warning, ResourceIds14.warning_message_enable_bluetooth, false, ResourceIds14.warning_show_settings_model_positive, ResourceIds14.warning_show_settings_model_negative);
                break;

            case "wifi_disabled":
                showWarningDialog(warning, ResourceIds14.warning_message_enable_wifi, false, ResourceIds14.warning_show_settings_model_positive, ResourceIds14.dialog_action_ignore);
                break;

            case "battery_optimization":
                showBatteryOptimizationDialog(warning);
                break;

            case "time_mismatch":
                showWarningDialog(warning, ResourceIds14.time_mismatch_warning_sl2_gen1_message, true, ResourceIds14.time_mismatch_warning_show_settings, ResourceIds14.warning_show_settings_model_negative);
                break;

            case "ble_scan_permission":
                showTimedWarningDialog(warning, ResourceIds14.ble_scan_permission_warning_dialog_message, false, ResourceIds14.ble_scan_permission_warning_dialog_positive, ResourceIds14.dialog_action_ok, ResourceIds14.ble_scan_permission_warning_dialog_title, 0L, true);
                break;

            case "uncalibrated":
                showWarningDialog(warning, ResourceIds14.warning_nuki_not_calibrated, true, ResourceIds14.warning_nuki_not_calibrated_positive, ResourceIds14.warning_show_settings_model_negative);
                break;

            case "not_activated":
                showWarningDialog(warning, ResourceIds14.warning_nuki_not_activated, true, ResourceIds14.warning_nuki_not_activated_positive, ResourceIds14.warning_show_settings_model_negative);
                break;

            case "nuki_club":
                // Not tied to a lock, so null is passed as the lock id; the newsletter case below
                // does the same.
                fragment.markWarningResolved(warning.getType(), null);
                break;

            case "new_firmware":
                showWarningDialog(warning, ResourceIds14.warning_firmware_update, true, ResourceIds14.warning_firmware_update_positive, ResourceIds14.warning_show_settings_model_negative);
                break;

            case "newsletter":
                fragment.markWarningResolved(warning.getType(), null);
                break;

            case "app_rating":
                AppRating.showRatingDialog(activity);
                break;

            case "remote_access_purchase":
                // Only an EU regional authorization gets the purchase dialog whose buttons open
                // the destination or mark the warning resolved directly. Any other result gets the
                // timed dialog, whose positive button goes through resolveWarning.
                final Authorization2 authorization = Authorization2.create(nuki);
                if (authorization instanceof Authorization2.RegionalAuthorizationEu) {
                    showRemoteAccessPurchaseDialog(warning);
                } else {
                    showTimedWarningDialog(warning, ResourceIds14.remote_access_purchase_warning_body_text, true, ResourceIds14.remote_access_dialog_positive_button, ResourceIds14.dialog_action_ok,
                            ResourceIds14.remote_access_dialog_title, 0, false);
                }
                break;

            case "remote_access_information_DOOR":
                showWarningDialogWithNeutral(warning, ResourceIds14.remote_access_info_desc_door, true, ResourceIds14.warning_show_settings_model_positive, android.R.string.ok, -1);
                break;

            case "sl_remote_access_wifi_offline":
                // The lock looked up above is passed on, so the dialog can choose its message from
                // the lock's connectivity and resolve using the lock's own id.
                showWifiOfflineDialog(warning, nuki);
                break;

            case "post_purchase_survey":
                showTimedWarningDialog(warning, ResourceIds14.post_purchase_survey_body, true, ResourceIds14.post_purchase_survey_dismiss_button, ResourceIds14.post_purchase_survey_go_button, ResourceIds14.post_purchase_survey_title, 0, true);
                break;

            case "remote_access_trial_expires":
                final long daysUntilRemoteAccessExpiration;
                // A lock id of 0, or an id missing from the store, gives a day count of 0. In
                // showTimedWarningDialog that formats the message with the lock name only; any
                // other count, for example 5, is passed as a second format argument.
                if (warning.getNukiId() != 0) {
                    if (nuki != null) {
                        daysUntilRemoteAccessExpiration = ChronoUnit.DAYS.between(DateUtils2.now(), DateUtils2.toDateTime(nuki.serialNumber()));
                    } else {
                        LOG.warn("warning had invalid nuki id, type = " + warning.getType() + ", nukiId = " + warning.getNukiId());
                        daysUntilRemoteAccessExpiration = 0;
                    }
                } else {
                    daysUntilRemoteAccessExpiration = 0;
                }
                // A title id of -1 means the dialog is shown without a title.
                showTimedWarningDialog(warning, ResourceIds14.remote_access_duration_expiration_message_android, true, ResourceIds14.remote_access_duration_expiration_go_to_store, android.R.string.ok,
                        -1, daysUntilRemoteAccessExpiration, false
                );
                break;

            case "remote_access_trial_has_expired":
                showWarningDialogWithNeutral(warning, ResourceIds14.remote_access_trial_expired_message_android, true, ResourceIds14.warning_show_settings_model_positive, android.R.string.ok, -1);
                break;

            case "app_smart_lock_pro_rating":
            case "app_smart_lock_go_rating":
            case "app_smart_lock_ultra_rating":
                // All three product rating types share one helper call, which receives this
                // handler and the warning's lock id.
                RatingDialogHelperKt.showRateSmartLockDialog(this, true, warning.getNukiId());
                break;

            case "guarantee_plus":
                // Opens its own activity and does not report the warning resolved here; that is
                // left to the launched screen.
                GuaranteePlusActivity.launch(activity, warning.getNukiId(), -1, BaseActivity.TransitionAnimation.ENTER_FROM_BOTTOM_EXIT_TO_TOP, 2);
                break;

            default:
                // Nothing is shown or resolved for an unknown type; the warning stays in the list.
                LOG.warn("received resolve-request for unhandled warning type: " + warning.getType());
        }
    }

    /**
     * Builds the dialog used by most warning types. A resolve button id or title id of -1 leaves
     * that part out. Without formatMessage the message is a plain resource. With it, the message
     * is an HTML string formatted with the lock name, which is empty when the lock is not found.
     * For example, daysLeft 3 calls getString(message, name, 3L), while daysLeft 0 calls
     * getString(message, name).
     */
    public final void showTimedWarningDialog(final Warning warning, final @StringRes int message, final boolean formatMessage, final @StringRes int resolveButtonText, final @StringRes int noResolveButtonText,
                                             final @StringRes int title, final long daysLeft, final boolean markResolvedOnCall
    ) {
        // A dialog shown on a finishing activity can fail for lack of a valid window, so nothing
        // is built in that case.
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder b = new MaterialAlertDialogBuilder(activity);

            if (markResolvedOnCall) {
                // With markResolvedOnCall set, the negative button only reports a dismissal to
                // Analytics; in neither branch does it mark the warning resolved.
                b.setNegativeButton(noResolveButtonText, (dialog, i) -> Analytics.onWarningDismissed(warning.getType(), warning.getNukiId()));
            } else {
                b.setNegativeButton(noResolveButtonText, null);
            }

            if (formatMessage) {
                Authorization nuki = AuthorizationStore.getById(warning.getNukiId());
                String nukiName = "";
                if (nuki != null) {
                    nukiName = nuki.getName();
                }
                // Zero selects the one-argument format, so string resources used with daysLeft 0
                // may only expect the name placeholder.
                if (daysLeft == 0) {
                    b.setMessage(Html.fromHtml(activity.getString(message, nukiName)));
                } else {
                    b.setMessage(Html.fromHtml(activity.getString(message, nukiName, daysLeft)));
                }
            } else {
                b.setMessage(message);
            }

            if (resolveButtonText != -1) {
                // onResolveFirstStep forwards straight to resolveWarning, so this button decides
                // what happens for each type through that method's switch.
                b.setPositiveButton(resolveButtonText, (dialogInterface, i) -> onResolveFirstStep(warning, dialogInterface, i));
            }

            if (title != -1) {
                b.setTitle(title);
            }

            b.show();
        }
    }

    /**
     * The lock name falls back to an empty string when the lock is not found. The negative button
     * only reports a dismissal, and the positive one reports the warning resolved with its own
     * lock id without going through resolveWarning.
     */
    public final void showDoorSensorTamperedDialog(final Warning warning) {
        Authorization nuki = AuthorizationStore.getById(warning.getNukiId());
        String nukiName = "";
        if (nuki != null) {
            nukiName = nuki.getName();
        }

        // Not cancelable, so back presses and outside taps cannot close it; one of the two buttons
        // has to be pressed.
        new MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setTitle(ResourceIds14.door_sensor_fix_tampered_dialog_title)
                .setMessage(activity.getString(ResourceIds14.door_sensor_fix_tampered_dialog_message, nukiName))
                .setNegativeButton(ResourceIds14.door_sensor_fix_tampered_ignore_dialog_positive_button, (dialog1, i) -> Analytics.onWarningDismissed(warning.getType(), warning.getNukiId()))
                .setPositiveButton(ResourceIds14.door_sensor_fix_tampered_ignore_dialog_negative_button, (dialog1, i) -> markWarningResolved(warning, dialog1, i))
                .show();
    }

    /**
     * The negative OK button asks the listener to open the warning's destination, and the positive
     * button marks the warning resolved directly. No path here reaches resolveWarning.
     */
    public final void showRemoteAccessPurchaseDialog(final Warning warning) {
        if (activity != null && !activity.isFinishing()) {
            new MaterialAlertDialogBuilder(activity)
                    .setCancelable(false)
                    .setTitle(ResourceIds14.remote_access_dialog_title)
                    .setMessage(Html.fromHtml(activity.getString(ResourceIds14.remote_access_purchase_warning_body_text)))
                    .setNegativeButton(ResourceIds14.dialog_action_ok, (dialog1, i) -> onOpenDestinationClicked(warning, dialog1, i))
                    .setPositiveButton(ResourceIds14.remote_access_dialog_positive_button, (dialogInterface, i) -> confirmWarningAction(warning, dialogInterface, i))
                    .show();
        }
    }

    /**
     * The message depends on the lock's auto-update connectivity. "Go to settings" passes through
     * resolveWarning, while "ignore" resolves with nuki.nukiLockId() instead of the warning's
     * stored id.
     */
    public final void showWifiOfflineDialog(final Warning warning, final Authorization nuki) {
        if (activity != null && !activity.isFinishing()) {
            int message;
            if (nuki != null) {
                // A lock whose connectivity is known and is not BUILT_WIFI gets the sl3 text. A
                // missing lock, missing connectivity or BUILT_WIFI all get the default text.
                if (nuki.getAutoUpdateConnectivity() != null && nuki.getAutoUpdateConnectivity().getType() != ConnectivityType.BUILT_WIFI) {
                    message = ResourceIds14.sl_wifi_offline_message_sl3;
                } else {
                    message = ResourceIds14.sl_wifi_offline_message;
                }
            } else {
                message = ResourceIds14.sl_wifi_offline_message;
            }

            String deviceName = "";
            if (nuki != null) {
                deviceName = nuki.getName();
            }

            new MaterialAlertDialogBuilder(activity)
                    .setCancelable(false)
                    .setTitle(ResourceIds14.sl_wifi_offline_title)
                    .setMessage(activity.getString(message, deviceName))
                    .setNegativeButton(ResourceIds14.sl_wifi_offline_go_to_settings, (dialog1, i) -> onGoToSettingsClicked(warning, dialog1, i))
                    .setPositiveButton(ResourceIds14.sl_wifi_ignore, (dialog1, i) -> markWarningWithNukiLockIdResolved(warning, nuki, dialog1, i))
                    .show();
        }
    }

    /**
     * Confirmation step after the battery optimization warning is ignored. OK just closes the
     * dialog and leaves the warning open, while "dismiss still" goes on to resolveWarning.
     */
    public final void showConfirmDialog(final Warning warning) {
        new MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setMessage(ResourceIds14.warning_message_sure_to_dismiss)
                .setNegativeButton(android.R.string.ok, null)
                .setPositiveButton(ResourceIds14.warning_message_dismiss_still, (dialog1, i) -> onResolveAfterInfo(warning, dialog1, i))
                .show();
    }

    /**
     * "Ignore" does not close the warning; it first asks for confirmation through
     * showConfirmDialog. "Try again" goes straight to resolveWarning, which opens the battery
     * optimization dialog.
     */
    public final void showBatteryOptimizationDialog(final Warning warning) {
        if (activity != null && !activity.isFinishing()) {
            new MaterialAlertDialogBuilder(activity)
                    .setCancelable(false)
                    .setMessage(ResourceIds14.battery_optimization_warning_message)
                    .setNegativeButton(ResourceIds14.dialog_action_ignore, (dialog1, i) -> onConfirmClicked(warning, dialog1, i))
                    .setPositiveButton(ResourceIds14.dialog_action_try_again, (dialog1, i) -> onResolveSecondStep(warning, dialog1, i))
                    .show();
        }
    }

    /**
     * Delegates with -1 as the final id, leaving that extra element out of the dialog.
     */
    public final void showWarningDialog(final Warning warning, final @StringRes int message, final boolean formatMessage, final @StringRes int resolveButtonText, final @StringRes int resolveLaterButtonText) {
        showWarningDialogWithNeutral(warning, message, formatMessage, resolveButtonText, resolveLaterButtonText, -1);
    }

    public final void showWarningDialogWithNeutral(final Warning warning, final @StringRes int message, final boolean formatMessage, final @StringRes int resolveButtonText,
                                                   final @StringRes int resolveLaterButtonText, final @StringRes int neutralButtonText
    ) {
        // Always passes daysLeft 0, so the message is formatted with the lock name alone. It also
        // passes markResolvedOnCall false, so the negative button only closes the dialog.
        showTimedWarningDialog(warning, message, formatMessage, resolveButtonText, resolveLaterButtonText, neutralButtonText, 0, false);
    }

    /**
     * Resolves with the id returned by nuki.nukiLockId() rather than warning.getNukiId().
     */
    public final void markWarningWithNukiLockIdResolved(final Warning warning, final Authorization nuki, final DialogInterface dialog, final int i) {
        fragment.markWarningResolved(warning.getType(), nuki.nukiLockId());
    }

    public final void confirmWarningAction(final Warning warning, final DialogInterface dialog, final int i) {
        fragment.markWarningResolved(warning.getType(), warning.getNukiId());
    }

    public final void onOpenDestinationClicked(final Warning warning, final DialogInterface dialog, final int i) {
        fragment.openWarningDestination(warning.getType(), warning.getNukiId());
    }

    public final void onGoToSettingsClicked(final Warning warning, final DialogInterface dialog, final int i) {
        resolveWarning(warning);
    }

    /**
     * Second stage, reached from dialog buttons. Types that need a screen start it: door sensor
     * help, notification settings, the battery optimization dialog or keypad setup. The remaining
     * handled types are reported resolved, with null as the lock id for device-wide conditions and
     * the warning's id for the others. Unhandled types are only logged.
     */
    public final void resolveWarning(final Warning warning) {
        if (LOG.isInfoEnabled()) {
            LOG.info("resolving warning, type = " + warning.getType() + ", nukiId = " + warning.getNukiId());
        }

        switch (warning.getType()) {
            case "door_sensor_tampered":
                // The help intent gets false and 0 here, while the battery case below passes true
                // and the lock's security PIN.
                activity.startActivity(ExternalDoorSensorActivity.createHelpIntent(activity, false, warning.getNukiId(), 0));
                // Called right after startActivity so the shared enter and exit animations replace
                // the default transition.
                activity.overridePendingTransition(TransitionAnimations.enterAnimation, TransitionAnimations.exitAnimation);
                break;

            case "door_sensor_battery_critical":
                // This lookup is not null-checked; a lock that is missing fails on
                // getSecurityPin().
                Authorization auth = AuthorizationStore.getById(warning.getNukiId());

                activity.startActivity(ExternalDoorSensorActivity.createHelpIntent(activity, true, warning.getNukiId(), auth.getSecurityPin()));
                activity.overridePendingTransition(TransitionAnimations.enterAnimation, TransitionAnimations.exitAnimation);
                break;

            case "notifications_disabled":
                new NotificationHelper(activity).openNotificationSettings();
                break;

            case "battery_optimization":
                new BatteryOptimizationDialog(activity).show();
                break;

            case "keypad_battery_critical":
                ManageKeypadActivity.startSetup(activity, warning.getNukiId());
                break;

            case "wifi_disabled":
            case "ble_scan_permission":
            case "location_permission":
            case "location_settings_wrong":
            case "ble_disabled":
                // These are phone-wide conditions not tied to a lock, so null is passed as the
                // lock id.
                fragment.markWarningResolved(warning.getType(), null);
                break;

            case "remote_access_trial_has_expired":
            case "time_mismatch":
            case "remote_access_trial_expires":
            case "post_purchase_survey":
            case "remote_access_information_DOOR":
            case "not_activated":
            case "remote_access_purchase":
            case "battery_critical":
            case "uncalibrated":
            case "checklist_incomplete":
            case "new_firmware":
                // Lock-specific warnings are reported with the warning's own lock id.
                fragment.markWarningResolved(warning.getType(), warning.getNukiId());
                break;

            default:
                LOG.warn("received second stage resolve-request for unhandled warning type: " + warning.getType());
        }

    }

    /**
     * Click-listener adapter that ignores the dialog and index and forwards to resolveWarning;
     * onResolveSecondStep and onResolveFirstStep below work the same way.
     */
    public final void onResolveAfterInfo(final Warning warning, final DialogInterface dialog, final int i) {
        resolveWarning(warning);
    }

    public final void onResolveSecondStep(final Warning warning, final DialogInterface dialog, final int i) {
        resolveWarning(warning);
    }

    /**
     * Does not resolve anything; it opens the confirmation dialog, and resolving happens only if
     * the user confirms there.
     */
    public final void onConfirmClicked(final Warning warning, final DialogInterface dialog, final int i) {
        showConfirmDialog(warning);
    }

    public final void onResolveFirstStep(final Warning warning, final DialogInterface dialog, final int i) {
        resolveWarning(warning);
    }

    /**
     * Used by the tampered dialog's positive button; it reports the warning resolved with its own
     * lock id.
     */
    public final void markWarningResolved(final Warning warning, final DialogInterface dialog, final int i) {
        fragment.markWarningResolved(warning.getType(), warning.getNukiId());
    }

    /**
     * Callbacks for resolving a warning or opening its destination.
     */
    public interface WarningActionListener {
        void openWarningDestination(String typeId, Integer nukiId);

        /**
         * nukiId is null for warnings not tied to a lock, such as the notification, Wi-Fi and
         * newsletter types.
         */
        void markWarningResolved(String typeId, Integer nukiId);
    }
}
